/*
 * A checked exception that carries only a message; callers must declare or catch it.
 */
package resto.rabbitmq;

public class MessageSizeException extends Exception {
    public MessageSizeException(String message) {
        super(message);
    }
}
