/*
 * Consumes transport requests from the configured input queue and passes each parsed one to the
 * RequestController. checkConnection opens a channel on the connection that
 * RabbitConnectionFactory shares, reading the queue name from ConfigStorage at that moment.
 * onDelivery runs on the RabbitMQ client's consumer thread for each message. It builds a
 * TransportRequest from the message type, body and correlation id, and drops any message that
 * cannot be parsed. checkConnection and closeChanel are synchronized on the receiver, so they
 * never interleave on the channel field.
 */
package resto.rabbitmq;

import com.google.gson.JsonParseException;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Delivery;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

import lombok.extern.slf4j.Slf4j;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.rabbitmq.request.TransportRequest;
import resto.rabbitmq.request.TransportRequestException;
import resto.rabbitmq.request.TransportRequestFactory;
import resto.service.RequestController;
import resto.tracing.CorrelationId;

/**
 * Consumes transport requests from queueIn (auto-ack) and hands them to the RequestController.
 */
@Slf4j
public class MessageReceiver {

    /**
     * Null until the first initialize; a closed channel is replaced with a new one, not reopened.
     */
    private Channel channel;

    /**
     * Opens a channel and starts consuming when there is no open one.
     */
    public synchronized void checkConnection() {
        try {
            // An open channel is left as it is, so repeated calls do not register extra consumers.
            if (channel == null || !channel.isOpen()) {
                initialize();
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller carries on.
            log.error("Error occurred while enabling receiving from exchange.", e);
        }
    }

    private void initialize() throws IOException, TimeoutException {
        Connection connection = RSL.get(RabbitConnectionFactory.class).getOrCreateConnection();
        // The queue name is read at each initialize, so a changed config applies to the next new
        // channel.
        String queueIn = RSL.get(ConfigStorage.class).getExchangeConfig().getQueueIn();
        channel = connection.createChannel();
        // autoAck is true: the broker treats each message as acknowledged once delivered, so a
        // message dropped or failing in onDelivery is not redelivered.
        channel.basicConsume(queueIn, true, this::onDelivery, tag -> log.warn("Consumer of {} was cancelled.", queueIn));
        log.info("Consuming {}.", queueIn);
    }

    /**
     * A message that is no valid request is logged and dropped.
     */
    private void onDelivery(String consumerTag, Delivery delivery) {
        AMQP.BasicProperties props = delivery.getProperties();
        String body = new String(delivery.getBody(), StandardCharsets.UTF_8);
        log.info("Received '{}' correlationId={}", props.getType(), props.getCorrelationId());
        try {
            // The AMQP type property picks the request type; the correlation id travels with the
            // request for tracing.
            TransportRequest request = TransportRequestFactory.create(props.getType(), body, new CorrelationId(props.getCorrelationId()));
            RSL.get(RequestController.class).onTransportRequest(request);
        } catch (TransportRequestException | JsonParseException e) {
            // Only the exception message is logged, with no stack trace; the message itself is
            // discarded.
            log.error("Dropped request '{}' correlationId={}: {}", props.getType(), props.getCorrelationId(), e.getMessage());
        }
    }

    public synchronized void closeChanel() {
        if (channel != null && channel.isOpen()) {
            log.info("Closing receiving channel.");
            try {
                channel.close();
            } catch (Exception e) {
                log.error("Exception occurred while closing channel.", e);
            }
        }
    }
}
