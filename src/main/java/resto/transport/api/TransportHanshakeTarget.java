package resto.transport.api;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

import resto.config.ConfigStorage;

/**
 * The URL is read from the handshake config on every call, so new settings from the RMS apply
 * to the next handshake.
 */
public class TransportHanshakeTarget implements Target<TransportHandshakeClient> {

    private final ConfigStorage configStorage;

    public TransportHanshakeTarget(ConfigStorage configStorage) {
        this.configStorage = configStorage;
    }

    @Override
    public Class<TransportHandshakeClient> type() {
        return TransportHandshakeClient.class;
    }

    @Override
    public String name() {
        return "transport-handshake";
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
