/*
 * A data holder for a corporation's id, name and taxpayer id.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class Corporation {
    private String id;
    private String name;
    private String taxpayerId;
}
