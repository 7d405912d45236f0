/*
 * Adds Basic auth and a JSON content type to every transport call, reading the appId and password
 * from config storage on each call.
 */
package resto.transport.api;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import resto.config.ConfigStorage;
import resto.config.ExchangeConfig;

/**
 * Basic auth with the appId and password of the last handshake reply, read on every call.
 */
public class TransportClientRequestInterceptor implements RequestInterceptor {

    private final ConfigStorage configStorage;

    public TransportClientRequestInterceptor(ConfigStorage configStorage) {
        this.configStorage = configStorage;
    }

    @Override
    public void apply(RequestTemplate template) {
        ExchangeConfig config = configStorage.getExchangeConfig();
        // Joined as appId:password, then base64-encoded from the UTF-8 bytes; a null appId or
        // password becomes the text "null".
        String credentials = config.getAppId() + ":" + config.getPassword();
        template.header("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        template.header("Content-Type", "application/json");
    }
}
