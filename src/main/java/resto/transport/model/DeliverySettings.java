/*
 * A data holder for the default delivery duration and the maximum orders per courier.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class DeliverySettings {
    private String id;
    private int defaultDeliveryDurationInMinutes;
    private int maxOrdersPerCourier;
}
