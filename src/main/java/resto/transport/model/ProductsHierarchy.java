package resto.transport.model;

import lombok.Data;

/**
 * Places a product in a group.
 */
@Data
public class ProductsHierarchy {
    private String id;
    private String productId;
    private String groupId;
}
