package resto.transport.api;

import lombok.Getter;

public class ExternalSystemNotFoundException extends HandshakeException {
    /**
     * The TimeSpan after which the transport wants the next handshake.
     */
    @Getter
    private final String handshakeInterval;

    public ExternalSystemNotFoundException(String message, String handshakeInterval) {
        super(message);
        this.handshakeInterval = handshakeInterval;
    }
}
