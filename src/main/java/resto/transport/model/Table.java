/*
 * A data holder for a table: number, section id and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class Table {
    private String id;
    private int number;
    private String sectionId;
    private boolean deleted;
}
