package resto.transport.api;

import feign.Target;

import resto.config.ConfigStorage;

/**
 * The same URL as the handshake, read from the handshake config on every call.
 */
public class TransportTarget extends Target.HardCodedTarget<TransportClient> {

    private final ConfigStorage configStorage;

    public TransportTarget(ConfigStorage configStorage) {
        // The URL given here is never used: url() reads the current one at each call.
        super(TransportClient.class, "transport", "http://localhost");
        this.configStorage = configStorage;
    }

    @Override
    public String url() {
        return configStorage.getHandshakeConfig().getTransportUrl();
    }
}
