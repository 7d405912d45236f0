package resto.transport.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The price comes from the RMS price list and imageLink from the transport, not from the product item.
 */
@Data
public class Product {
    private String id;
    private String name;
    private String groupId;
    private BigDecimal price;
    private String imageId;
    private String imageLink;
    private boolean deleted;
}
