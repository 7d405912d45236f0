/*
 * A data holder for a marketing source: id, name and deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class MarketingSource {
    private String id;
    private String name;
    private boolean deleted;
}
