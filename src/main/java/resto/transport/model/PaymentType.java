/*
 * A data holder for a payment type: id, name, code and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class PaymentType {
    private String id;
    private String name;
    private String code;
    private boolean deleted;
}
