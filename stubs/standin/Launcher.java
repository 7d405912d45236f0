// Stands in for the RMS's Tomcat: an embedded Tomcat 9 that hosts the RMS stand-in (/resto), the transport
// stand-in (/transport) and the plugin's built war (/transport-plugin), as the RMS hosts the plugin.
package standin;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs from the project folder after the war is built. Port: env {@code port} (8080). Each line of
 * standard input {@code <raw route> <json body>} goes to the plugin as a transport request; the end of
 * input or SIGTERM stops Tomcat, so the plugin shuts down as it does in the RMS.
 */
public class Launcher {

    private static final Logger log = LoggerFactory.getLogger(Launcher.class);

    private static boolean stopped;

    public static void main(String[] args) throws Exception {
        final int port = Integer.parseInt(System.getenv().getOrDefault("port", "8080"));
        final File war = new File("target/transport-plugin.war").getAbsoluteFile();
        if (!war.isFile())
            throw new FileNotFoundException(war + " is missing: build it first (mvn package).");
        final File base = new File("target/tomcat").getAbsoluteFile();
        new File(base, "webapps").mkdirs();

        // The launcher's class path holds the plugin's logback.xml too, which logback would report at length.
        System.setProperty("logback.statusListenerClass", "ch.qos.logback.core.status.NopStatusListener");

        final Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector();
        // The plugin finds the servlet API through its parent, which must be this class path (also under mvn exec:java).
        tomcat.getServer().setParentClassLoader(Launcher.class.getClassLoader());
        // No JSP support in the host: the plugin has no servlets, only its @WebListener.
        tomcat.setAddDefaultWebXmlToWebapp(false);

        mount(tomcat, "/resto", new RmsServerStandIn());
        mount(tomcat, "/transport", new TransportStandIn());
        RmsServerStandIn.registerCredentialsMBean();
        tomcat.addWebapp("/transport-plugin", war.getPath());

        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(tomcat)));
        try {
            tomcat.start();
            log.info("Stand-ins ready: RMS http://localhost:{}/resto, transport http://localhost:{}/transport; "
                    + "plugin deployed at /transport-plugin.", port, port);
            log.info("Type '<raw route> <json body>' lines to send transport requests; end of input (Ctrl-D) stops.");
            TransportStandIn.runConsole(System.in);
        } finally {
            stop(tomcat);
        }
    }

    /** Mounts a stand-in as the whole web context at path. */
    public static void mount(Tomcat tomcat, String path, javax.servlet.Servlet servlet) {
        Tomcat.addServlet(tomcat.addContext(path, null), path.substring(1), servlet).addMapping("/*");
    }

    private static synchronized void stop(Tomcat tomcat) {
        if (stopped)
            return;
        stopped = true;
        log.info("Stopping Tomcat.");
        try {
            tomcat.stop();
            tomcat.destroy();
        } catch (LifecycleException e) {
            log.error("Could not stop Tomcat.", e);
        }
    }
}
