/*
 * A transport request that carries an int revision; equals and toString include the revision and
 * type, but not the correlation id.
 */
package resto.rabbitmq.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import resto.tracing.CorrelationId;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TransportRevisionIntRequest extends TransportRequest {
    private final int revision;

    public TransportRevisionIntRequest(TransportRequestType type, CorrelationId correlationId, int revision) {
        super(type, correlationId);
        this.revision = revision;
    }
}
