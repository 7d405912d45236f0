/*
 * Tests the plugin's transport clients against the transport servlet in an embedded Tomcat. A
 * handshake stores a HandshakeConfig in the registered ConfigStorage and sends a request built
 * from it. A known crm id returns the exchange settings, and an unknown one throws with a
 * handshake interval. Those settings then set up a second client with its own ConfigStorage, which
 * must authenticate with the returned credentials and get 401 when the password is changed.
 */
package resto;

import com.google.gson.Gson;

import feign.Client;
import feign.Feign;
import feign.FeignException;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;

import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Collectors;

import org.apache.catalina.startup.Tomcat;
import org.apache.http.impl.client.CloseableHttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import resto.config.ConfigStorage;
import resto.config.ExchangeConfig;
import resto.config.HandshakeConfig;
import resto.transport.api.ExternalSystemNotFoundException;
import resto.transport.api.ImagesLinksRequest;
import resto.transport.api.TransportClient;
import resto.transport.api.TransportClientRequestInterceptor;
import resto.transport.api.TransportErrorDecoder;
import resto.transport.api.TransportTarget;
import resto.transport.api.dto.HandshakeRequest;
import resto.transport.api.dto.HandshakeResponse;
import resto.transport.api.dto.ImageUploadRequest;
import resto.transport.api.dto.SubscriptionItem;

import standin.Launcher;
import standin.TransportStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The plugin's transport clients against the transport stand-in in an embedded Tomcat.
 */
class TransportHandshakeTest {

    /**
     * Created in BeforeAll and closed in AfterAll, so all tests share one server.
     */
    private static Tomcat tomcat;
    private static String url;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        Launcher.mount(tomcat, "/transport", new TransportStandIn());
        tomcat.start();
        url = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/transport";
        // Registers only what the transport clients and the handshake helper read from RSL.
        RSL.register(Gson.class, RmsIntegrationInitializer::gson);
        RSL.register(CloseableHttpClient.class, RmsIntegrationInitializer::httpClient);
        RSL.register(Client.class, RmsIntegrationInitializer::feignHttpClient);
        RSL.register(ConfigStorage.class, RmsIntegrationInitializer::configStorage);
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /**
     * Each call overwrites the shared handshake config. The request is built from the stored
     * config, not from the arguments directly.
     */
    private static HandshakeResponse handshake(String crmId) {
        RSL.get(ConfigStorage.class).setHandshakeConfig(new HandshakeConfig(url, crmId, "fp-local-1", "7.0"));
        return RmsIntegrationInitializer.transportHandshakeClient()
                .sendHandshake(HandshakeRequest.of(RSL.get(ConfigStorage.class).getHandshakeConfig()));
    }

    @Test
    void handshakeAnswersTheSettingsOrRefusesAnUnknownCrmId() {
        HandshakeResponse response = handshake("crm-1001");
        assertEquals("rms-plugin", response.getAppId());
        assertEquals(Collections.singleton("localhost:5672"), response.getRmqNodes());
        assertEquals("plugin.in", response.getQueueIn());
        assertEquals("RmqInRmqOut", response.getExchangeStrategy());
        assertEquals("DeliveryRestrictions,City,Street", response.getEventSubscriptions().stream()
                .map(SubscriptionItem::getName).collect(Collectors.joining(",")));

        // An unknown crm id comes back as ExternalSystemNotFoundException carrying the server's
        // handshake interval.
        ExternalSystemNotFoundException e = assertThrows(ExternalSystemNotFoundException.class, () -> handshake("crm-0"));
        assertEquals("00:01:00", e.getHandshakeInterval());
    }

    /**
     * Uses a new ConfigStorage rather than the registered one. The request interceptor and the
     * target both read from it, so changed settings stay out of the shared storage.
     */
    private static TransportClient transportClient(HandshakeResponse settings) {
        ConfigStorage storage = new ConfigStorage();
        storage.setHandshakeConfig(new HandshakeConfig(url, "crm-1001", "fp-local-1", "7.0"));
        storage.updateExchangeConfig(ExchangeConfig.of(settings));
        Gson gson = RmsIntegrationInitializer.gson();
        return Feign.builder().client(RSL.get(Client.class)).encoder(new GsonEncoder(gson)).decoder(new GsonDecoder(gson))
                .requestInterceptor(new TransportClientRequestInterceptor(storage))
                .errorDecoder(new TransportErrorDecoder())
                .target(new TransportTarget(storage));
    }

    @Test
    void transportClientAuthenticatesWithTheHandshakeCredentials() {
        HandshakeResponse settings = handshake("crm-1001");
        TransportClient client = transportClient(settings);
        String link = client.uploadImage(new ImageUploadRequest("img-1", "AAEC")).getLink();
        // The links query for two ids returns only the uploaded image's link, so an id with no
        // upload is left out of the map.
        assertEquals(Collections.singletonMap("img-1", link),
                client.getImagesLinks(new ImagesLinksRequest(java.util.Arrays.asList("img-1", "img-2"))).getLinks());

        // The client built next from these settings sends the changed password, and the server
        // answers 401.
        settings.setPassword("wrong");
        FeignException e = assertThrows(FeignException.class,
                () -> transportClient(settings).getImagesLinks(new ImagesLinksRequest(Collections.emptyList())));
        assertEquals(401, e.status());
    }
}
