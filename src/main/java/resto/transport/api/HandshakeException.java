package resto.transport.api;

/**
 * The transport refused the handshake.
 */
public class HandshakeException extends RuntimeException {
    public HandshakeException(String message) {
        super(message);
    }
}
