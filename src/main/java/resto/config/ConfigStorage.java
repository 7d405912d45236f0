package resto.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.transport.api.dto.HandshakeResponse;

/**
 * The current exchange and handshake settings, shared by all threads.
 */
public class ConfigStorage {

    @NotNull
    private ExchangeConfig exchangeConfig = initialExchangeConfig();
    @Nullable
    private volatile HandshakeConfig handshakeConfig;

    /**
     * Before the first handshake: disabled, with no nodes.
     */
    @NotNull
    public synchronized ExchangeConfig getExchangeConfig() {
        return exchangeConfig;
    }

    /**
     * Returns true when the new config differs from the stored one.
     */
    public synchronized boolean updateExchangeConfig(@NotNull ExchangeConfig config) {
        if (exchangeConfig.equals(config)) {
            return false;
        }
        exchangeConfig = config;
        return true;
    }

    public synchronized void setExchangeDisabled() {
        exchangeConfig = ExchangeConfig.exchangeDisabled(exchangeConfig);
    }

    /**
     * Null until the handshake settings are read from the RMS.
     */
    @Nullable
    public HandshakeConfig getHandshakeConfig() {
        return handshakeConfig;
    }

    public void setHandshakeConfig(@NotNull HandshakeConfig handshakeConfig) {
        this.handshakeConfig = handshakeConfig;
    }

    private static ExchangeConfig initialExchangeConfig() {
        HandshakeResponse empty = new HandshakeResponse();
        empty.setExchangeStrategy("RmqInRmqOut");
        return ExchangeConfig.exchangeDisabled(ExchangeConfig.of(empty));
    }
}
