/*
 * An unchecked exception with only a message; MessageReceiver catches it to log and drop a request
 * it cannot build.
 */
package resto.rabbitmq.request;

public class TransportRequestException extends RuntimeException {
    public TransportRequestException(String message) {
        super(message);
    }
}
