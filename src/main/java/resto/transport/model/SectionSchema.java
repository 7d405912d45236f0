/*
 * A data holder for a section's schema: section id, width and height.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class SectionSchema {
    private String id;
    private String sectionId;
    private int width;
    private int height;
}
