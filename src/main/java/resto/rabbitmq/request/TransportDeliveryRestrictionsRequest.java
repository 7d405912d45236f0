/*
 * A transport request whose payload is a set of delivery restrictions; equals and toString cover
 * the payload and the inherited type, but not the correlation id.
 */
package resto.rabbitmq.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import resto.tracing.CorrelationId;
import resto.transport.exchange.DeliveryRestrictionsIn;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TransportDeliveryRestrictionsRequest extends TransportRequest {
    private final DeliveryRestrictionsIn deliveryRestrictions;

    public TransportDeliveryRestrictionsRequest(TransportRequestType type, CorrelationId correlationId,
                                                DeliveryRestrictionsIn deliveryRestrictions) {
        super(type, correlationId);
        this.deliveryRestrictions = deliveryRestrictions;
    }
}
