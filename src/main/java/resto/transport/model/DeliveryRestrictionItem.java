package resto.transport.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The delivery terms of one zone for one terminal group.
 */
@Data
public class DeliveryRestrictionItem {
    private String terminalGroupId;
    private String zone;
    private BigDecimal minSum;
    private int deliveryDurationInMinutes;
}
