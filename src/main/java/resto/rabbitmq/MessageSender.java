/*
 * Contract for a sender that opens or reopens its channel on demand, publishes RmsRequest
 * messages, notifies a recovery listener and closes the channel.
 */
package resto.rabbitmq;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import resto.transport.exchange.RmsRequest;

public interface MessageSender {

    void checkConnection();

    void send(@NotNull RmsRequest data) throws ChannelClosedException, MessageSizeException, IOException;

    void setConnectionListener(ConnectionListener connectionListener);

    void closeChanel();
}
