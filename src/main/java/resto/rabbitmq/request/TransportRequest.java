package resto.rabbitmq.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.jetbrains.annotations.NotNull;

import resto.tracing.CorrelationId;
import resto.tracing.Traceable;

/**
 * A request from the transport. Two requests are equal when their type and payload are, whatever
 * their correlation ids.
 */
@Getter
@EqualsAndHashCode
@ToString
public class TransportRequest implements Traceable {
    @NotNull
    private final TransportRequestType type;
    @NotNull
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private final CorrelationId correlationId;

    public TransportRequest(@NotNull TransportRequestType type, @NotNull CorrelationId correlationId) {
        this.type = type;
        this.correlationId = correlationId;
    }
}
