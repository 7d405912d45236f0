/*
 * Holds the handshake reply as a mutable bean filled through its setters: the application id and
 * password, the rmqNodes set, the inbound, outbound and reply-prefix queue names, several interval
 * values, event subscriptions and an exchange strategy name. Getters return the stored references
 * directly, so a caller that changes a returned set or list changes this object. toString lists
 * every field except the password.
 */
package resto.transport.api.dto;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class HandshakeResponse {
    private String appId;
    private String password;
    /**
     * Starts as an empty HashSet, so getRmqNodes returns non-null unless setRmqNodes is passed
     * null. Calling the setter replaces the set; it does not merge into it.
     */
    private Set<String> rmqNodes = new HashSet<>();
    private String queueIn;
    private String queueOut;
    private String queueReplyPrefix;
    /**
     * The interval fields stay raw strings. Nothing here parses or checks them, so a malformed
     * value only surfaces where a caller converts it.
     */
    private String handshakeInterval;
    private String reportAliveInterval;
    /**
     * This is the only interval marked nullable, so callers must handle null before they parse it.
     */
    @Nullable
    private String terminalsStatusInterval;
    /**
     * Has no default, so unlike rmqNodes this list is null until setEventSubscriptions runs.
     */
    private List<SubscriptionItem> eventSubscriptions;
    private String exchangeStrategy;

    public String getAppId() {
        return appId;
    }

    public String getPassword() {
        return password;
    }

    public Set<String> getRmqNodes() {
        return rmqNodes;
    }

    public String getQueueIn() {
        return queueIn;
    }

    public String getQueueOut() {
        return queueOut;
    }

    public String getQueueReplyPrefix() {
        return queueReplyPrefix;
    }

    public String getHandshakeInterval() {
        return handshakeInterval;
    }

    public String getReportAliveInterval() {
        return reportAliveInterval;
    }

    @Nullable
    public String getTerminalsStatusInterval() {
        return terminalsStatusInterval;
    }

    public List<SubscriptionItem> getEventSubscriptions() {
        return eventSubscriptions;
    }

    public String getExchangeStrategy() {
        return exchangeStrategy;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRmqNodes(Set<String> rmqNodes) {
        this.rmqNodes = rmqNodes;
    }

    public void setQueueIn(String queueIn) {
        this.queueIn = queueIn;
    }

    public void setQueueOut(String queueOut) {
        this.queueOut = queueOut;
    }

    public void setQueueReplyPrefix(String queueReplyPrefix) {
        this.queueReplyPrefix = queueReplyPrefix;
    }

    public void setHandshakeInterval(String handshakeInterval) {
        this.handshakeInterval = handshakeInterval;
    }

    public void setReportAliveInterval(String reportAliveInterval) {
        this.reportAliveInterval = reportAliveInterval;
    }

    public void setTerminalsStatusInterval(@Nullable String terminalsStatusInterval) {
        this.terminalsStatusInterval = terminalsStatusInterval;
    }

    public void setEventSubscriptions(List<SubscriptionItem> eventSubscriptions) {
        this.eventSubscriptions = eventSubscriptions;
    }

    public void setExchangeStrategy(String exchangeStrategy) {
        this.exchangeStrategy = exchangeStrategy;
    }

    /**
     * The password is left out, so the secret never shows in this string. A null field prints as
     * null, and the collections print through their own toString.
     */
    public String toString() {
        return "HandshakeResponse(appId="
                + this.getAppId()
                + ", rmqNodes="
                + this.getRmqNodes()
                + ", queueIn="
                + this.getQueueIn()
                + ", queueOut="
                + this.getQueueOut()
                + ", queueReplyPrefix="
                + this.getQueueReplyPrefix()
                + ", handshakeInterval="
                + this.getHandshakeInterval()
                + ", reportAliveInterval="
                + this.getReportAliveInterval()
                + ", terminalsStatusInterval="
                + this.getTerminalsStatusInterval()
                + ", eventSubscriptions="
                + this.getEventSubscriptions()
                + ", exchangeStrategy="
                + this.getExchangeStrategy()
                + ")";
    }
}
