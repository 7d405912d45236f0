/*
 * A data holder for a products group; parentGroupId links it to its parent group.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class ProductsGroup {
    private String id;
    private String name;
    private String parentGroupId;
    private boolean deleted;
}
