package resto.transport.api;

import feign.Target;

import resto.config.ConfigStorage;

/**
 * The URL is read from the handshake config on every call, so new settings from the RMS apply
 * to the next handshake.
 */
public class TransportHanshakeTarget extends Target.HardCodedTarget<TransportHandshakeClient> {

    private final ConfigStorage configStorage;

    public TransportHanshakeTarget(ConfigStorage configStorage) {
        // The URL given here is never used: url() reads the current one at each call.
        super(TransportHandshakeClient.class, "transport-handshake", "http://localhost");
        this.configStorage = configStorage;
    }

    @Override
    public String url() {
        return configStorage.getHandshakeConfig().getTransportUrl();
    }
}
