/*
 * Runs once, after a delay, on the task scheduler. One run makes three RMS calls for the transport
 * URL and fingerprints, the crmId and the RMS version, and stores them together as the handshake
 * config. It then asks the handshake service to schedule its task. Any failure in that chain,
 * including the final scheduling, logs the error and schedules the whole read again with the same
 * delay, so retries go on at that pace until a run gets through.
 */
package resto.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.config.HandshakeConfig;
import resto.server.EntityManager;
import resto.server.dto.HandshakeSettings;
import resto.server.dto.ServerProperties;
import resto.tracing.TraceUtils;
import resto.util.TaskScheduler;

/**
 * Reads the handshake settings from the RMS and then starts the handshake.
 */
public class HandshakeSettingsService {

    private static final Logger log = LoggerFactory.getLogger(HandshakeSettingsService.class);

    /**
     * A failed read is tried again after the same delay, until one succeeds.
     */
    public void updateHandshakeSettings(int delaySec) {
        log.info("Schedule UpdateHandshakeSettings task with {} seconds delay.", delaySec);
        RSL.get(TaskScheduler.class).schedule(() -> update(delaySec), delaySec);
    }

    private void update(int delaySec) {
        // Each run gets a fresh correlation id, which finally clears whether the run succeeds or
        // fails.
        TraceUtils.set(TraceUtils.getNew());
        try {
            final EntityManager entityManager = RSL.get(EntityManager.class);
            final HandshakeSettings settings = entityManager.getHandshakeSettings();
            final ServerProperties properties = entityManager.getServerProperties();
            final String rmsVersion = entityManager.getServerUpgradeReport().getVersion();

            final HandshakeConfig config = new HandshakeConfig(settings.getTransportUrl(), properties.getCrmId(),
                    settings.getFingerPrints(), rmsVersion);
            RSL.get(ConfigStorage.class).setHandshakeConfig(config);
            log.info("Handshake settings read: {}", config);

            RSL.get(HandshakeService.class).scheduleHandshakeTask();
        } catch (Exception e) {
            log.error("Could not read handshake settings from RMS.", e);
            updateHandshakeSettings(delaySec);
        } finally {
            TraceUtils.clean();
        }
    }
}
