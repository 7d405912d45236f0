/*
 * Deploys the plugin the way its host does. An embedded Tomcat runs the RMS and transport servlets
 * on its default host and the plugin, through RmsIntegrationInitializer, on the virtual host
 * vhost1. The test first purges the RabbitMQ queues, then starts Tomcat and checks the MBean
 * version, the init log line and the enabled exchange. Next it publishes a cities update request
 * and waits for the matching answer. Finally it stops only the plugin context and checks that the
 * MBean is gone and the shutdown log line is written. It needs a RabbitMQ broker on localhost.
 */
package resto;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.catalina.Context;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import resto.config.ConfigStorage;
import resto.jmx.PluginInstanceInfo;

import standin.Launcher;
import standin.RmsServerStandIn;
import standin.TransportStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plugin as its host runs it: deployed on a virtual host of the RMS's Tomcat next to the RMS and transport
 * stand-ins, it starts, handshakes and answers a transport request over RabbitMQ; undeployed, it shuts down.
 */
class PluginDeploymentTest {

    /**
     * Static so that the AfterAll method can stop and destroy it after the test.
     */
    private static final Tomcat tomcat = new Tomcat();

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    @Test
    void deployedPluginHandshakesAnswersAndShutsDown() throws Exception {
        File base = new File("target/tomcat-e2e").getAbsoluteFile();
        Path log = base.toPath().resolve("logs/vhost1.log");
        // Deleting the old log makes the contains checks below see only lines written by this run.
        Files.deleteIfExists(log);
        tomcat.setBaseDir(base.getPath());
        // Port 0 lets the system pick a free port.
        tomcat.setPort(0);
        // Creating the connector here makes Tomcat listen over HTTP.
        tomcat.getConnector();
        tomcat.getServer().setParentClassLoader(getClass().getClassLoader());
        Launcher.mount(tomcat, "/resto", new RmsServerStandIn());
        Launcher.mount(tomcat, "/transport", new TransportStandIn());
        RmsServerStandIn.registerCredentialsMBean();
        StandardHost vhost = new StandardHost();
        vhost.setName("vhost1");
        vhost.setAppBase(new File(base, "vhost1").getPath());
        tomcat.getEngine().addChild(vhost);
        // A null docBase gives a context with no files. Its only content is the listener added
        // next.
        Context plugin = tomcat.addContext(vhost, "/transport-plugin", null);
        plugin.addApplicationListener(RmsIntegrationInitializer.class.getName());

        try (Connection connection = rabbit(); Channel channel = connection.createChannel()) {
            for (String queue : new String[] {"plugin.in", "plugin.out"}) {
                // Non-durable, non-exclusive, not auto-deleted. Purging removes messages left by
                // earlier runs that could otherwise satisfy the wait below.
                channel.queueDeclare(queue, false, false, false, null);
                channel.queuePurge(queue);
            }
            tomcat.start();

            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(PluginInstanceInfo.getPluginInstanceInfoName(plugin.getServletContext()));
            // The version text is compared exactly as read, with no trimming.
            assertEquals(Files.readString(Path.of("target/classes/version.txt")), mbs.getAttribute(name, "Version"));
            assertTrue(Files.readString(log).contains("init done"));
            // Polls because this becomes true only after the handshake, some time after start
            // returns.
            await(() -> RSL.get(ConfigStorage.class).getExchangeConfig().isExchangeEnabled());

            String correlationId = UUID.randomUUID().toString();
            channel.basicPublish("", "plugin.in", new AMQP.BasicProperties.Builder()
                            .type("pi/Dictionaries/SendCitiesUpdate").correlationId(correlationId).build(),
                    "{\"startRevision\": 0}".getBytes(StandardCharsets.UTF_8));
            // A one-element array because the lambda can only capture effectively final locals.
            String[] answer = new String[1];
            await(() -> {
                GetResponse m;
                // Drains the queue with auto-ack. Messages that do not match the correlation id
                // and type are acknowledged and dropped.
                while ((m = channel.basicGet("plugin.out", true)) != null)
                    if (correlationId.equals(m.getProps().getCorrelationId())
                            && "Dictionaries/UpdateCities".equals(m.getProps().getType()))
                        answer[0] = new String(m.getBody(), StandardCharsets.UTF_8);
                return answer[0] != null;
            });
            for (String part : new String[] {"crm-1001", "Northfield", "Southport"})
                assertTrue(answer[0].contains(part), answer[0]);

            // Stops only the plugin's context, not Tomcat, so the plugin's shutdown runs while the
            // broker connection is still open.
            plugin.stop();
            assertFalse(mbs.isRegistered(name));
            assertTrue(Files.readString(log).contains("Shutting down... Done!"));
        }
    }

    /**
     * Uses the client's default port on localhost with the plugin's broker account.
     */
    private static Connection rabbit() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("localhost");
        factory.setUsername("rms-plugin");
        factory.setPassword("rms-secret");
        return factory.newConnection();
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /** Polls for up to 30 s. */
    private static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.met()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }
}
