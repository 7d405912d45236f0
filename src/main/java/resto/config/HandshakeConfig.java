package resto.config;

import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * The handshake settings read from the RMS.
 */
@Value
public class HandshakeConfig {
    @Nullable
    String transportUrl;
    @Nullable
    String crmId;
    @Nullable
    String fingerPrints;
    @Nullable
    String rmsVersion;
}
