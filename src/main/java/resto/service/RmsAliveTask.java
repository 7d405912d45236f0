/*
 * Keeps at most one repeating task that sends an alive request carrying the version given at
 * construction. schedule and stop are synchronized and share the task and interval fields, so a
 * new interval cancels any old task before the new one starts.
 */
package resto.service;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.rabbitmq.MessageSender;
import resto.tracing.TraceUtils;
import resto.transport.adapter.TimeSpanToIntervalConverter;
import resto.transport.exchange.RmsAliveRequest;
import resto.util.TaskScheduler;

/**
 * Reports to the transport, at the interval from the handshake, that the RMS and this plugin are alive.
 */
public class RmsAliveTask {

    private static final Logger log = LoggerFactory.getLogger(RmsAliveTask.class);

    private static final int DEFAULT_INTERVAL = 60;

    private final String version;

    /**
     * Seconds between sends, compared with a new interval only while a task is running.
     */
    private int interval;
    private ScheduledFuture<?> task;

    public RmsAliveTask(String version) {
        this.version = version;
    }

    /**
     * An interval equal to the current one leaves the running task untouched.
     */
    public synchronized void schedule(String timeSpanInterval) {
        // The handshake's time span is turned into seconds, with 60 passed as the converter's
        // default.
        final int newInterval = TimeSpanToIntervalConverter.convert(timeSpanInterval, DEFAULT_INTERVAL);
        if (task != null && newInterval == interval) {
            return;
        }
        stop();
        interval = newInterval;
        log.info("Schedule RmsAlive task with {} seconds interval.", interval);
        // With an initial delay of 0, the first alive request goes out at once and then every
        // interval seconds.
        task = RSL.get(TaskScheduler.class).scheduleAtFixedRate(this::send, 0, interval);
    }

    private void send() {
        TraceUtils.set(TraceUtils.getNew());
        try {
            // Exceptions are caught and logged here, so a failed send ends this run only.
            RSL.get(MessageSender.class).send(new RmsAliveRequest(version));
        } catch (Exception e) {
            log.error("Could not send RmsAlive request.", e);
        } finally {
            TraceUtils.clean();
        }
    }

    public synchronized void stop() {
        if (task != null) {
            log.info("Canceling RmsAlive task.");
            task.cancel(true);
            task = null;
        }
    }
}
