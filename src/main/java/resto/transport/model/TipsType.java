/*
 * A data holder for a tips type linked to a payment type, with a deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class TipsType {
    private String id;
    private String name;
    private String paymentTypeId;
    private boolean deleted;
}
