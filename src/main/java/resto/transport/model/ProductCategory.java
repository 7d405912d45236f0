/*
 * A data holder for a product category: id, name and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class ProductCategory {
    private String id;
    private String name;
    private boolean deleted;
}
