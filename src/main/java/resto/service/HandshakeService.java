/*
 * Runs the periodic handshake with the transport service and applies what it returns.
 * sendHandshake sends the configured handshake. It then adopts the returned interval, replaces the
 * exchange config and resets RabbitMQ channels and the connection when the config changed. After
 * that it checks the connections, schedules the alive and terminal-status tasks and updates
 * subscriptions. Specific exceptions turn the RabbitMQ exchange off and either reschedule or stop
 * the handshake. handshakeInterval and handshakeTask carry the schedule state between runs, and
 * collaborators are looked up through RSL on each use.
 */
package resto.service;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.config.ExchangeConfig;
import resto.config.HandshakeConfig;
import resto.rabbitmq.MessageReceiver;
import resto.rabbitmq.MessageSender;
import resto.rabbitmq.RabbitConnectionFactory;
import resto.tracing.CorrelationId;
import resto.tracing.TraceUtils;
import resto.transport.adapter.TimeSpanToIntervalConverter;
import resto.transport.api.ExchangeDisabledException;
import resto.transport.api.ExternalSystemNotFoundException;
import resto.transport.api.HandshakeException;
import resto.transport.api.InvalidFingerPrintsException;
import resto.transport.api.TransportHandshakeClient;
import resto.transport.api.dto.HandshakeRequest;
import resto.transport.api.dto.HandshakeResponse;
import resto.util.TaskScheduler;

public class HandshakeService {

    private static final Logger log = LoggerFactory.getLogger(HandshakeService.class);

    /**
     * Starting interval in seconds. It is also passed to the converter when a reply's time span is
     * turned into seconds.
     */
    private static final int DEFAULT_HANDSHAKE_INTERVAL = 60;

    /**
     * Current period of the scheduled task. It changes only in rescheduleHandshakeTask, and only
     * when the converted value differs.
     */
    private int handshakeInterval = DEFAULT_HANDSHAKE_INTERVAL;

    /**
     * Future of the currently scheduled task. It is replaced on every reschedule, so the old
     * future must be cancelled first or it keeps running with no reference left to stop it.
     */
    private ScheduledFuture<?> handshakeTask;

    /**
     * First scheduling runs the handshake immediately (delay 0) and then repeats every
     * handshakeInterval seconds.
     */
    public void scheduleHandshakeTask() {
        scheduleHandshakeTask(0);
    }

    private void scheduleHandshakeTask(int delaySeconds) {
        log.info("Schedule SendHandshake task with {} seconds interval.", handshakeInterval);
        handshakeTask = RSL.get(TaskScheduler.class).scheduleAtFixedRate(this::sendHandshake, delaySeconds, handshakeInterval);
    }

    /**
     * Each run gets a new correlation id in the thread's trace context. The finally block clears
     * it, so no later task on the same thread inherits it.
     */
    private void sendHandshake() {
        try {
            final ConfigStorage configStorage = RSL.get(ConfigStorage.class);
            final CorrelationId correlation = TraceUtils.getNew();
            TraceUtils.set(correlation);

            // 1) Request
            final HandshakeConfig handshakeConfiguration = configStorage.getHandshakeConfig();
            final HandshakeRequest handshakeRequest = HandshakeRequest.of(handshakeConfiguration);
            log.info("Sending {}", handshakeRequest);
            final HandshakeResponse handshakeResponse = RSL.get(TransportHandshakeClient.class).sendHandshake(handshakeRequest);
            log.info("Received {}", handshakeResponse);
            
            // 2) Configuration
            rescheduleHandshakeTask(handshakeResponse.getHandshakeInterval());
            // The exchange config is built from the reply and passed to ConfigStorage. Its boolean
            // result decides whether existing RabbitMQ resources must be torn down.
            final ExchangeConfig exchangeConfig = ExchangeConfig.of(handshakeResponse);
            final MessageSender messageSender = RSL.get(MessageSender.class);
            final MessageReceiver messageReceiver = RSL.get(MessageReceiver.class);
            // Channels are closed before the connection, and the connection before its properties
            // are updated. The checkConnection calls below then reconnect with the new settings.
            if (configStorage.updateExchangeConfig(exchangeConfig)) {
                messageSender.closeChanel();
                messageReceiver.closeChanel();
                // А так же сбросим так как могли фигурировать старые настройки подключения
                RSL.get(RabbitConnectionFactory.class).closeConnection();
                RSL.get(RabbitConnectionFactory.class).updateConnectionProperties(exchangeConfig);
            }

            // 3) RabbitMQ
            messageReceiver.checkConnection();
            // Both checks run on every handshake, not only after a config change, so a dropped
            // connection is restored within one handshake interval.
            messageSender.checkConnection();

            // 4) Additional tasks
            RSL.get(RmsAliveTask.class).schedule(handshakeResponse.getReportAliveInterval());
            // The intervals for both background tasks come from each handshake reply, so they can
            // change from run to run.
            RSL.get(TerminalStatusTask.class).schedule(handshakeResponse.getTerminalsStatusInterval());

            // 5) Subscriptions
            RSL.get(SubscriptionService.class).subscribe(handshakeResponse.getEventSubscriptions());

        } catch (InvalidFingerPrintsException e) {
            // Invalid fingerprints stop the handshake task entirely and hand over to
            // HandshakeSettingsService; no reschedule happens here.
            log.error(e.getMessage());
            stopHandshakeTask();
            stopExchangeThroughRabbitMQ();
            RSL.get(HandshakeSettingsService.class).updateHandshakeSettings(30);
        } catch (ExternalSystemNotFoundException e) {
            // In this case and the disabled-exchange case, RabbitMQ exchange is switched off but
            // handshakes go on at the interval carried by the exception.
            log.error(e.getMessage());
            stopExchangeThroughRabbitMQ();
            rescheduleHandshakeTask(e.getHandshakeInterval());
        } catch (ExchangeDisabledException e) {
            log.error(e.getMessage());
            stopExchangeThroughRabbitMQ();
            rescheduleHandshakeTask(e.getHandshakeInterval());
        } catch (HandshakeException e) {
            // Other handshake failures and any other exception are only logged, so the task keeps
            // its current interval and tries again on the next run.
            log.error("Unknown exception occurred while sending handshake.", e);
        } catch (Exception e) {
            log.error("Failed to connect with Transport Service", e);
        } finally {
            TraceUtils.clean();
        }
    }

    /**
     * Stops the background tasks before closing receiver and sender channels and the connection,
     * then marks the exchange disabled in ConfigStorage.
     */
    private void stopExchangeThroughRabbitMQ() {
        RSL.get(TerminalStatusTask.class).stop();
        RSL.get(RmsAliveTask.class).stop();
        RSL.get(MessageReceiver.class).closeChanel();
        RSL.get(MessageSender.class).closeChanel();
        RSL.get(RabbitConnectionFactory.class).closeConnection();

        RSL.get(ConfigStorage.class).setExchangeDisabled();
    }

    /**
     * Example: with handshakeInterval at 60 and a reply that converts to 120, the old task is
     * cancelled and a new one is scheduled with delay 120 and period 120. A reply that converts to
     * 60 leaves the running task untouched.
     */
    private void rescheduleHandshakeTask(String timeSpanInterval) {
        final int interval = TimeSpanToIntervalConverter.convert(timeSpanInterval, DEFAULT_HANDSHAKE_INTERVAL);
        if (handshakeInterval != interval) {
            handshakeInterval = interval;
            stopHandshakeTask();
            scheduleHandshakeTask(interval);
        }
    }

    private void stopHandshakeTask() {
        log.info("Canceling SendHandshake task.");
        // handshakeTask is null until the first schedule. It is stopped from inside its own run,
        // so cancel(false) lets that run go on uninterrupted.
        if (handshakeTask != null && !handshakeTask.isCancelled()) {
            handshakeTask.cancel(false);
        }
    }
}
