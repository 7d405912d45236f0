/*
 * Sends a list of OrderType entries as an UPDATE_ORDER_TYPES request; the revision, timestamp and
 * crmId go to CrmIdRmsRequest.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.OrderType;

public class OrderTypesUpdateRequest extends CrmIdRmsRequest {
    private List<OrderType> orderTypes;

    public OrderTypesUpdateRequest(List<OrderType> orderTypes, int revision, long timestamp, String crmId) {
        super(RmsRequestType.UPDATE_ORDER_TYPES, revision, timestamp, crmId);
        this.orderTypes = orderTypes;
    }

    /**
     * Logs only the count and the revision, such as {OrderType[2], revision=4}, and never the
     * entries themselves.
     */
    @Override
    public String toString() {
        return String.format("{OrderType[%d], revision=%d}",
                orderTypes.size(), getRevision());
    }

    public List<OrderType> getOrderTypes() {
        return orderTypes;
    }
}
