/*
 * The handshake refusal for rejected fingerprints; unlike the other refusals, it carries no
 * handshake interval.
 */
package resto.transport.api;

public class InvalidFingerPrintsException extends HandshakeException {
    public InvalidFingerPrintsException(String message) {
        super(message);
    }
}
