package resto.transport.api;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import resto.config.ConfigStorage;

/**
 * The same URL as the handshake, read from the handshake config on every call.
 */
public class TransportTarget implements Target<TransportClient> {

    private final ConfigStorage configStorage;

    public TransportTarget(ConfigStorage configStorage) {
        this.configStorage = configStorage;
    }

    @Override
    public Class<TransportClient> type() {
        return TransportClient.class;
    }

    @Override
    public String name() {
        return "transport";
    }

    @Override
    public String url() {
        return configStorage.getHandshakeConfig().getTransportUrl();
    }

    @Override
    public Request apply(RequestTemplate input) {
        input.target(url());
        return input.request();
    }
}
