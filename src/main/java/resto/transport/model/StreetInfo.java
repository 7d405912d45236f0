package resto.transport.model;

import lombok.Data;

/**
 * Filled by StreetService from the RMS streets portion.
 */
@Data
public class StreetInfo {
    private String id;
    private String name;
    private String cityId;
    private boolean deleted;
}
