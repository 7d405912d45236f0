/*
 * A data holder for a delivery cancel cause: id, name and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class DeliveryCancelCause {
    private String id;
    private String name;
    private boolean deleted;
}
