/*
 * A data holder for an order type, its service type text and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class OrderType {
    private String id;
    private String name;
    private String orderServiceType;
    private boolean deleted;
}
