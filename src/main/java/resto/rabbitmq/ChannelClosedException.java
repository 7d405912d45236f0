/*
 * A checked exception that carries only a message; callers must declare or catch it.
 */
package resto.rabbitmq;

public class ChannelClosedException extends Exception {
    public ChannelClosedException(String message) {
        super(message);
    }
}
