/*
 * Like TransportRevisionIntRequest but with a long revision; equals and toString cover the type
 * and revision, not the correlation id.
 */
package resto.rabbitmq.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import resto.tracing.CorrelationId;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TransportRevisionLongRequest extends TransportRequest {
    private final long revision;

    public TransportRevisionLongRequest(TransportRequestType type, CorrelationId correlationId, long revision) {
        super(type, correlationId);
        this.revision = revision;
    }
}
