/*
 * A data holder for a removal type: id, name and writeoff flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class RemovalType {
    private String id;
    private String name;
    private boolean writeoff;
}
