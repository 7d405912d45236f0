/*
 * Publishes RmsRequest objects as JSON to RabbitMQ over one lazily created channel.
 * checkConnection must run before send: it creates the channel from the shared connection on first
 * use, recreates it when closed and then tells the registered listener of the recovery. send
 * refuses to publish while the channel is missing or closed. Each message carries the request
 * route as its type, the current trace id as correlation id, and the app id and outbound queue
 * from the stored ExchangeConfig. Publishing is serialized on a private lock, while the channel
 * and listener fields are read without it.
 */
package resto.rabbitmq;

import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.config.ExchangeConfig;
import resto.tracing.TraceUtils;
import resto.transport.exchange.RmsRequest;

@Slf4j
public class MessageSenderImpl implements MessageSender {

    /**
     * The limit applies to the JSON string's character count, not to its UTF-8 byte length.
     */
    private static final int MAX_MESSAGE_SIZE = 9999999;
    /**
     * Per-message TTL in milliseconds, given as a string as AMQP expects, so unconsumed messages
     * expire after 30 seconds.
     */
    private static final String EXPIRATION = "30000";
    /**
     * AMQP delivery mode 1 marks messages as non-persistent.
     */
    private static final int DELIVERY_MODE = 1;

    private final Object lock;

    private Channel channel;
    private ConnectionListener connectionListener;


    public MessageSenderImpl() {
        this.lock = new Object();
    }

    @Override
    public void checkConnection() {
        try {
            if (channel == null) {
                initialize();
            } else if (!channel.isOpen()) {
                initialize();
                if (connectionListener != null) {
                    connectionListener.connectionRecovered();
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, leaving the channel null or closed, so the next
            // send throws ChannelClosedException.
            log.error("Error occurred while enabling exchange.", e);
        }
    }

    private void initialize() throws IOException, TimeoutException {
        Connection connection = RSL.get(RabbitConnectionFactory.class).getOrCreateConnection();
        channel = connection.createChannel();
    }

    @Override
    public void send(@NotNull RmsRequest data) throws ChannelClosedException, MessageSizeException, IOException {
        if (channel == null || !channel.isOpen()) {
            throw new ChannelClosedException("Channel is closed.");
        }

        String message = RSL.get(Gson.class).toJson(data);

        if (message.length() > MAX_MESSAGE_SIZE) {
            throw new MessageSizeException(String.format(
                    "Max allowed size is %s, but actual is %s.",
                    MAX_MESSAGE_SIZE,
                    message.length()));
        }

        String correlationId = TraceUtils.get().getId();
        ExchangeConfig config = RSL.get(ConfigStorage.class).getExchangeConfig();

        final AMQP.BasicProperties props = new AMQP.BasicProperties
                .Builder()
                .type(data.getType().getRoute())
                .correlationId(correlationId)
                .appId(config.getAppId())
                .expiration(EXPIRATION)
                .deliveryMode(DELIVERY_MODE)
                .build();

        log.info("Sending '{}' {} contentLength={} correlationId={}",
                data.getType().getRoute(),
                data.toString(),
                message.length(),
                correlationId
        );

        // Serializes publishes from concurrent callers on the single shared channel.
        synchronized (lock) {
            // An empty exchange name selects the broker's default exchange, which routes by queue
            // name, so queueOut is the destination queue.
            channel.basicPublish("", config.getQueueOut(), props, message.getBytes(StandardCharsets.UTF_8));
        }

    }

    @Override
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void closeChanel() {
        // Close errors are only logged, so this method never throws.
        if (channel != null && channel.isOpen()) {
            log.info("Closing channel.");
            try {
                channel.close();
            } catch (Exception e) {
                log.error("Exception occurred while closing channel.", e);
            }
        }
    }
}
