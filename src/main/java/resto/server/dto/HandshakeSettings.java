/*
 * The transport URL and fingerprints that HandshakeSettingsService reads from the RMS for the
 * handshake config.
 */
package resto.server.dto;

import lombok.Data;

@Data
public class HandshakeSettings {
    private String transportUrl;
    private String fingerPrints;
}
