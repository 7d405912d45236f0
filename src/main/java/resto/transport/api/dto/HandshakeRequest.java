package resto.transport.api.dto;

import lombok.ToString;
import lombok.Value;

import resto.config.HandshakeConfig;

@Value
public class HandshakeRequest {
    String crmId;
    /**
     * Left out of toString, so the log does not show it.
     */
    @ToString.Exclude
    String fingerPrints;
    String rmsVersion;

    public static HandshakeRequest of(HandshakeConfig config) {
        return new HandshakeRequest(config.getCrmId(), config.getFingerPrints(), config.getRmsVersion());
    }
}
