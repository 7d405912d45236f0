/*
 * Sends entity-change notifications over RabbitMQ one at a time. Notifications wait in a queue.
 * sendNext or scheduleNext makes the next one current and schedules send for it, repeating every
 * RETRY_INTERVAL seconds. Repetition stops when the notification is removed, the retry counter
 * hits its limit or sending fails; stop then clears the current slot and counter. A retry-limit
 * failure drops the notification and starts the next one at once. An unexpected error re-adds it
 * and starts the next one after notificationPeriodSec. lock guards the queue, the current
 * notification and the counter.
 */
package resto.service;

import com.rabbitmq.client.AlreadyClosedException;

import java.net.SocketException;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import net.jcip.annotations.GuardedBy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.rabbitmq.ChannelClosedException;
import resto.rabbitmq.MessageSender;
import resto.tracing.CorrelationId;
import resto.tracing.TraceUtils;
import resto.transport.exchange.EntityChangedRequest;
import resto.util.LimitedCounter;
import resto.util.LimitedCounterException;
import resto.util.MessageQueue;
import resto.util.TaskScheduler;

public class NotificationService {

    private static final Logger log = LoggerFactory.getLogger(NotificationService.class);

    /**
     * Seconds between repeated sends of the same current notification.
     */
    private static final int RETRY_INTERVAL = 90;
    /**
     * Limit given to LimitedCounter; reaching it ends retries for the current notification.
     */
    private static final int MAX_RETRY = 5;

    private final int notificationPeriodSec;

    private final Object lock = new Object();

    @GuardedBy("lock")
    private MessageQueue<Notification> queue = new MessageQueue<>();
    @GuardedBy("lock")
    @Nullable
    private Notification currentNotification = null;
    @GuardedBy("lock")
    @NotNull
    private LimitedCounter counter = new LimitedCounter(MAX_RETRY);

    @Nullable
    private ScheduledFuture<?> task = null;

    /**
     * @param notificationPeriod период посылки нотификации в секундах
     */
    public NotificationService(int notificationPeriod) {
        this.notificationPeriodSec = notificationPeriod;
    }

    void enqueue(@NotNull Set<Notification> notifications) {
        notifications.forEach(this::enqueue);
    }

    void enqueue(@NotNull Notification notification) {
        final CorrelationId previousCorrelationId = enqueueNotification(notification);

        if (previousCorrelationId == null) {
            log.info("Added notification {} to the queue.", notification);
        } else {
            log.info("Notification {} is already in queue with correlationId={}", notification, previousCorrelationId.getId());
        }
    }

    private CorrelationId enqueueNotification(@NotNull Notification notification) {
        synchronized (lock) {
            return queue.enqueue(notification);
        }
    }

    /**
     * Starts the next notification after notificationPeriodSec seconds, for example once the
     * transport request queue has drained.
     */
    void scheduleNext() {
        final Notification notification = sendNext(notificationPeriodSec);

        if (notification != null) {
            log.info("Notification task started for {} with delay {} seconds.", notification, notificationPeriodSec);
        }
    }

    /**
     * Starts the next notification with no delay.
     */
    void sendNext() {
        final Notification notification = sendNext(0);

        if (notification != null) {
            log.info("Notification task started for {} with delay {} seconds.", notification, 0);
        }
    }

    @Nullable
    private Notification sendNext(int delay) {
        synchronized (lock) {
            if (currentNotification == null) {
                final Notification notification = queue.getNext();
                if (notification != null) {
                    currentNotification = notification;
                    task = RSL.get(TaskScheduler.class)
                                    .scheduleAtFixedRate(() -> send(notification), delay, RETRY_INTERVAL);
                    return notification;
                }
            }
        }
        return null;
    }

    @Nullable
    CorrelationId removeNotification(@NotNull Notification notification) {
        synchronized (lock) {
            if (notification.equals(currentNotification)) {
                stop();
            }
            return queue.remove(notification);
        }
    }

    /**
     * The send runs under the notification's own correlation id. The counter is bumped before
     * sending, so each attempt, including a failed one, counts toward MAX_RETRY.
     */
    private void send(@NotNull Notification notification) {
        TraceUtils.set(notification.getCorrelationId());
        try {
            synchronized (lock) {
                counter.increment();
            }

            // The gateway id is read from the exchange config on every attempt, so a handshake
            // that changes it affects the next retry.
            String gatewayId = RSL.get(ConfigStorage.class).getExchangeConfig().getAppId();
            RSL.get(MessageSender.class).send(new EntityChangedRequest(gatewayId, notification.getChangedEntity().getName()));
        } catch (LimitedCounterException e) {
            log.warn("Reached retry limit for notification {}", notification.getChangedEntity().getName());
            stop();
            onRetryLimit(notification);
        } catch (ChannelClosedException e) {
            log.error("Could not send notification {} due to closed channel.", notification, e);
            stop();
        } catch (SocketException | AlreadyClosedException e) {
            log.error("Could not send notification {} due to connection error.", notification, e);
            stop();
        } catch (Exception e) {
            log.error("Exception occurred while sending notification {}.", notification, e);
            stop();
            onUnexpectedError(notification);
        } finally {
            TraceUtils.clean();
        }
    }

    /**
     * Does nothing unless a send task is still active. Otherwise it frees the current slot and
     * resets the counter before cancelling, so the next notification starts with a fresh count.
     */
    private void stop() {
        if (task != null && !task.isDone() && !task.isCancelled()) {

            log.info("Notification task stopped for {}.", currentNotification);

            synchronized (lock) {
                currentNotification = null;
                counter.clear();
            }

            try {
                task.cancel(true);
            } catch (Exception e) {
                log.error("Exception occurred while canceling notification task.", e);
            }
        }
    }

    /**
     * The notification that hit the limit is dropped for good, and the next queued one starts
     * immediately.
     */
    private void onRetryLimit(@NotNull final Notification notification) {
        synchronized (lock) {
            queue.remove(notification);
        }
        sendNext();
    }

    /**
     * Removing and enqueueing again adds the notification back as a new entry instead of dropping
     * it. The next start is delayed by notificationPeriodSec, so a failing notification is not
     * retried in a tight loop.
     */
    private void onUnexpectedError(@NotNull final Notification notification) {
        synchronized (lock) {
            queue.remove(notification);
            queue.enqueue(notification);
        }
        scheduleNext();
    }
}
