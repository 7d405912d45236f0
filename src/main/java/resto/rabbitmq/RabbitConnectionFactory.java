package resto.rabbitmq;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;

import resto.config.ExchangeConfig;

/**
 * Keeps the one connection that the sender and the receiver share. The client's automatic recovery is
 * off: the handshake task checks the channels and reconnects through getOrCreateConnection.
 */
@Slf4j
public class RabbitConnectionFactory {

    private static final String CONNECTION_NAME = "transport-plugin";

    private final ConnectionFactory factory = new ConnectionFactory();

    private List<Address> addresses = List.of();
    private Connection connection;

    public RabbitConnectionFactory(ThreadFactory threadFactory) {
        factory.setThreadFactory(threadFactory);
        factory.setAutomaticRecoveryEnabled(false);
    }

    /**
     * Used by the next new connection; nodes are "host:port".
     */
    public synchronized void updateConnectionProperties(@NotNull ExchangeConfig config) {
        addresses = config.getRmqNodes().stream().map(Address::parseAddress).collect(Collectors.toList());
        factory.setUsername(config.getAppId());
        factory.setPassword(config.getPassword());
    }

    /**
     * Opens a new connection when there is none or the last one was closed.
     */
    @NotNull
    public synchronized Connection getOrCreateConnection() throws IOException, TimeoutException {
        if (connection == null || !connection.isOpen()) {
            log.info("Connecting to RabbitMQ {} as {}.", addresses, factory.getUsername());
            connection = factory.newConnection(addresses, CONNECTION_NAME);
        }
        return connection;
    }

    public synchronized void closeConnection() {
        if (connection != null && connection.isOpen()) {
            log.info("Closing RabbitMQ connection.");
            try {
                connection.close();
            } catch (Exception e) {
                log.error("Exception occurred while closing connection.", e);
            }
        }
        connection = null;
    }

    public void onShutdown() {
        closeConnection();
    }
}
