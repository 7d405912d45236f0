package resto.service;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.jetbrains.annotations.NotNull;

import resto.tracing.CorrelationId;
import resto.tracing.Traceable;

/**
 * Tells the transport that entities of one type changed. Two notifications are equal when their
 * types are, whatever their correlation ids.
 */
@Getter
@EqualsAndHashCode
public class Notification implements Traceable {
    @NotNull
    private final SubscriptionItemType changedEntity;
    @NotNull
    @EqualsAndHashCode.Exclude
    private final CorrelationId correlationId;

    public Notification(@NotNull SubscriptionItemType changedEntity, @NotNull CorrelationId correlationId) {
        this.changedEntity = changedEntity;
        this.correlationId = correlationId;
    }

    @Override
    public String toString() {
        return String.format("{changedEntity=%s, correlationId=%s}", changedEntity.getName(), correlationId.getId());
    }
}
