/*
 * A data holder for a restaurant section with its terminal group id and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class RestaurantSection {
    private String id;
    private String name;
    private String terminalGroupId;
    private boolean deleted;
}
