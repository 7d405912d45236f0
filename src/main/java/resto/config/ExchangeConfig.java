/*
 * Immutable holder of the message-exchange settings received in a handshake: application id and
 * password, the set of RabbitMQ nodes, inbound and outbound queue names, a reply-queue prefix, the
 * exchange strategy and an enabled flag. The constructor is private, so instances come only from
 * the two factory methods. of builds an enabled config from a HandshakeResponse, converting its
 * strategy string through ExchangeStrategy.convert. exchangeDisabled copies an existing config
 * with the flag cleared. Lombok generates the getters, equals, hashCode and toString, and makes
 * every field private and final.
 */
package resto.config;

import java.util.Set;

import lombok.Value;
import lombok.experimental.FieldDefaults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.transport.api.dto.HandshakeResponse;

import static lombok.AccessLevel.PRIVATE;

@Value
@FieldDefaults(level = PRIVATE, makeFinal = true)
public class ExchangeConfig {

    /**
     * True for configs built by of, false for those built by exchangeDisabled.
     */
    boolean isExchangeEnabled;
    @Nullable
    String appId;
    @Nullable
    String password;
    @NotNull
    Set<String> rmqNodes;
    @Nullable
    String queueIn;
    @Nullable
    String queueOut;
    @Nullable
    String queueReplyPrefix;
    @Nullable
    ExchangeStrategy exchangeStrategy;

    private ExchangeConfig(
            boolean isExchangeEnabled,
            @Nullable String appId, @Nullable String password,
            @NotNull Set<String> rmqNodes,
            @Nullable String queueIn, @Nullable String queueOut,
            @Nullable String queueReplyPrefix,
            @Nullable ExchangeStrategy exchangeStrategy
    ) {
        this.isExchangeEnabled = isExchangeEnabled;
        this.appId = appId;
        this.password = password;
        this.rmqNodes = rmqNodes;
        this.queueIn = queueIn;
        this.queueOut = queueOut;
        this.queueReplyPrefix = queueReplyPrefix;
        this.exchangeStrategy = exchangeStrategy;
    }

    public static ExchangeConfig of(@NotNull HandshakeResponse handshakeResponse) {
        // The strategy name is converted before construction, so an unknown name is logged and
        // becomes RMQ_IN_RMQ_OUT here.
        ExchangeStrategy exchangeStrategy = ExchangeStrategy.convert(handshakeResponse.getExchangeStrategy());
        return new ExchangeConfig(
                true,
                handshakeResponse.getAppId(),
                handshakeResponse.getPassword(),
                handshakeResponse.getRmqNodes(),
                handshakeResponse.getQueueIn(),
                handshakeResponse.getQueueOut(),
                handshakeResponse.getQueueReplyPrefix(),
                exchangeStrategy);
    }

    /**
     * Package-private copy that passes every other field through by reference, including the same
     * rmqNodes set, and changes only the enabled flag.
     */
    static ExchangeConfig exchangeDisabled(@NotNull ExchangeConfig config) {
        return new ExchangeConfig(
                false,
                config.getAppId(), config.getPassword(),
                config.getRmqNodes(),
                config.getQueueIn(),
                config.getQueueOut(),
                config.getQueueReplyPrefix(),
                config.getExchangeStrategy());
    }
}
