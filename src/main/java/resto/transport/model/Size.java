/*
 * A data holder for a size: id, name and priority.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class Size {
    private String id;
    private String name;
    private int priority;
}
