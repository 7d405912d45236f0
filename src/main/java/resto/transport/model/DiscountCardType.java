/*
 * A data holder for a discount card type: id, name, discount percent and deleted flag.
 */
package resto.transport.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DiscountCardType {
    private String id;
    private String name;
    private BigDecimal discountPercent;
    private boolean deleted;
}
