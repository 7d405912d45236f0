package resto.server.dto;

import lombok.Data;

@Data
public class ServerUpgradeReport {
    /**
     * The RMS version.
     */
    private String version;
}
