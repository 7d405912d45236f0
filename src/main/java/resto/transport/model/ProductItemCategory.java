/*
 * A data holder for a product item category: id, name and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class ProductItemCategory {
    private String id;
    private String name;
    private boolean deleted;
}
