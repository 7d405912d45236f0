/*
 * A data holder for a delivery zone's name, color and polygon text.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class DeliveryZone {
    private String name;
    private String color;
    private String polygon;
}
