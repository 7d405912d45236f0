/*
 * Keeps at most one repeating task that feeds a SEND_TERMINAL_STATUS request into the
 * RequestController, the entry point that transport requests also use. schedule and stop are
 * synchronized over the shared task and interval, so rescheduling cancels any old task first.
 */
package resto.service;

import java.util.concurrent.ScheduledFuture;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.rabbitmq.request.TransportRequest;
import resto.rabbitmq.request.TransportRequestType;
import resto.tracing.CorrelationId;
import resto.tracing.TraceUtils;
import resto.transport.adapter.TimeSpanToIntervalConverter;
import resto.util.TaskScheduler;

/**
 * Sends the terminal status at the interval from the handshake, as if the transport had asked for it.
 */
public class TerminalStatusTask {

    private static final Logger log = LoggerFactory.getLogger(TerminalStatusTask.class);

    private static final int DEFAULT_INTERVAL = 60;

    private int interval;
    private ScheduledFuture<?> task;

    /**
     * No interval stops the task; an interval equal to the current one leaves it running.
     */
    public synchronized void schedule(@Nullable String timeSpanInterval) {
        if (timeSpanInterval == null) {
            stop();
            return;
        }
        // The time span is turned into seconds, with 60 passed as the converter's default.
        final int newInterval = TimeSpanToIntervalConverter.convert(timeSpanInterval, DEFAULT_INTERVAL);
        if (task != null && newInterval == interval) {
            return;
        }
        stop();
        interval = newInterval;
        log.info("Schedule TerminalStatus task with {} seconds interval.", interval);
        // With an initial delay of 0, the first status request goes out as soon as the task is
        // scheduled.
        task = RSL.get(TaskScheduler.class).scheduleAtFixedRate(this::send, 0, interval);
    }

    private void send() {
        // One correlation id serves both the trace context and the request, so the request carries
        // the same id that is set for tracing.
        final CorrelationId correlationId = TraceUtils.getNew();
        TraceUtils.set(correlationId);
        try {
            RSL.get(RequestController.class)
                    .onTransportRequest(new TransportRequest(TransportRequestType.SEND_TERMINAL_STATUS, correlationId));
        } catch (Exception e) {
            log.error("Could not request terminal status.", e);
        } finally {
            TraceUtils.clean();
        }
    }

    /**
     * cancel(true) may interrupt a send in progress; task is cleared so that the next schedule
     * starts a new one.
     */
    public synchronized void stop() {
        if (task != null) {
            log.info("Canceling TerminalStatus task.");
            task.cancel(true);
            task = null;
        }
    }
}
