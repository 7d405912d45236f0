package resto.rabbitmq;

/**
 * Told when a closed channel has been opened again.
 */
public interface ConnectionListener {
    void connectionRecovered();
}
