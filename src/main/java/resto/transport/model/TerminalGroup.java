/*
 * A data holder for a terminal group: id, name and address.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class TerminalGroup {
    private String id;
    private String name;
    private String address;
}
