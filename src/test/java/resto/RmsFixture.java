/*
 * Starts the RMS servlet in an embedded Tomcat once per JVM. It then registers in RSL the clients
 * the tests need, built by RmsIntegrationInitializer's own factory methods, with credentials for
 * the server URL. Tests call start or port before using RSL.
 */
package resto;

import java.nio.file.Files;

import com.google.gson.Gson;

import feign.Client;

import org.apache.catalina.startup.Tomcat;
import org.apache.http.impl.client.CloseableHttpClient;

import resto.credential.RmsCredentialsProvider;
import resto.credential.StaticRmsCredentialsProvider;
import resto.server.EntityManager;
import resto.server.api.RmsRequestInterceptor;
import resto.server.api.token.RmsTokenClient;
import resto.server.api.token.RmsTokenProvider;
import resto.server.api.v2.RmsApiV2Client;
import resto.server.api.v3.RmsApiV3Client;
import standin.Launcher;
import standin.RmsServerStandIn;

/**
 * The RMS stand-in in an embedded Tomcat on a free port, once per JVM, and the RMS clients registered in RSL
 * as RmsIntegrationInitializer builds them (user admin, empty password).
 */
public final class RmsFixture {

    /**
     * Null until the first start. It is shared by every test class in the JVM.
     */
    private static Tomcat tomcat;

    private RmsFixture() {
    }

    /**
     * Synchronized together with the null check, so concurrent callers start only one server.
     */
    public static synchronized void start() {
        if (tomcat != null)
            return;
        try {
            tomcat = new Tomcat();
            tomcat.setBaseDir(Files.createTempDirectory("rms-fixture").toString());
            tomcat.setPort(0);
            tomcat.getConnector();
            Launcher.mount(tomcat, "/resto", new RmsServerStandIn());
            tomcat.start();
        } catch (Exception e) {
            // A checked startup failure reaches the caller as an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The URL needs the real port, so the registrations come after Tomcat has started.
        String url = "http://localhost:" + port() + "/resto";
        RSL.register(RmsCredentialsProvider.class, () -> new StaticRmsCredentialsProvider(url, "admin", ""));
        RSL.register(Gson.class, RmsIntegrationInitializer::gson);
        RSL.register(CloseableHttpClient.class, RmsIntegrationInitializer::httpClient);
        RSL.register(Client.class, RmsIntegrationInitializer::feignHttpClient);
        RSL.register(RmsTokenClient.class, RmsIntegrationInitializer::rmsTokenClient);
        RSL.register(RmsTokenProvider.class, RmsIntegrationInitializer::rmsTokenProvider);
        RSL.register(RmsRequestInterceptor.class, RmsIntegrationInitializer::rmsRequestInterceptor);
        RSL.register(RmsApiV3Client.class, RmsIntegrationInitializer::rmsApiV3Client);
        RSL.register(RmsApiV2Client.class, RmsIntegrationInitializer::rmsApiV2Client);
        RSL.register(EntityManager.class, RmsIntegrationInitializer::entityManagerService);
    }

    /**
     * Calls start first, so the port can be asked for before any explicit start. getLocalPort
     * gives the port actually bound for port 0.
     */
    public static int port() {
        start();
        return tomcat.getConnector().getLocalPort();
    }
}
