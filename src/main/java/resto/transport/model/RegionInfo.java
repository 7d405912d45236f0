/*
 * A data holder for a region, linked to its city by cityId, with a deleted flag.
 */
package resto.transport.model;

import lombok.Data;

@Data
public class RegionInfo {
    private String id;
    private String name;
    private String cityId;
    private boolean deleted;
}
