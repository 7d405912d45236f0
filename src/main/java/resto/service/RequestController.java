/*
 * Serialises transport requests received over RabbitMQ and ranks them above notifications.
 * Requests are queued and handled one at a time on the TaskScheduler. The dispatcher builds an
 * RmsRequest, which EntitiesUploader sends out. Notifications go out immediately only when no
 * requests are waiting; otherwise they resume through NotificationService.scheduleNext once the
 * request queue drains. On a closed channel or connection error, all pending requests turn into
 * notifications and the queue is cleared. A recovered connection restarts notification sending.
 */
package resto.service;

import com.rabbitmq.client.AlreadyClosedException;

import java.net.SocketException;
import java.util.LinkedHashSet;
import java.util.Set;

import net.jcip.annotations.GuardedBy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.rabbitmq.ChannelClosedException;
import resto.rabbitmq.ConnectionListener;
import resto.rabbitmq.MessageSizeException;
import resto.rabbitmq.request.TransportRequest;
import resto.service.rms.TransportRequestDispatcher;
import resto.tracing.CorrelationId;
import resto.tracing.TraceUtils;
import resto.transport.exchange.RmsRequest;
import resto.util.MessageQueue;
import resto.util.TaskScheduler;

/**
 * Управляет обработкой транспортных запросов и отправкой нотификаций.
 */
public class RequestController implements ConnectionListener {

    private static final Logger log = LoggerFactory.getLogger(RequestController.class);

    @NotNull
    private final TaskScheduler taskScheduler;
    @NotNull
    private final NotificationService notificationService;
    @NotNull
    private final TransportRequestDispatcher dispatcher;
    @NotNull
    private final EntitiesUploader entitiesUploader;

    /**
     * Guards the request queue and currentRequest. processNext is also entered from
     * finishAndProcessNext while this lock is already held, which Java's reentrant monitors allow.
     */
    private final Object lock = new Object();

    @GuardedBy("lock")
    private MessageQueue<TransportRequest> queue = new MessageQueue<>();
    @GuardedBy("lock")
    @Nullable
    private TransportRequest currentRequest = null;

    public RequestController(@NotNull TaskScheduler taskScheduler,
                             @NotNull NotificationService notificationService,
                             @NotNull TransportRequestDispatcher dispatcher,
                             @NotNull EntitiesUploader entitiesUploader) {
        this.taskScheduler = taskScheduler;
        this.notificationService = notificationService;
        this.dispatcher = dispatcher;
        this.entitiesUploader = entitiesUploader;
    }

    public void onTransportRequest(@NotNull TransportRequest request) {
        final CorrelationId previousCorrelationId = enqueueRequest(request);

        if (previousCorrelationId == null) {
            log.info("Added transport request {} to the queue.", request);
        } else {
            log.info("Transport request {} is already in queue with correlationId={}", request, previousCorrelationId.getId());
        }

        // Processing is handed to the scheduler instead of run on the receiving thread, so the
        // caller returns at once.
        taskScheduler.execute(this::processNext);
    }

    private CorrelationId enqueueRequest(@NotNull TransportRequest request) {
        synchronized (lock) {
            return queue.enqueue(request);
        }
    }

    public void onNotifications(@NotNull Set<Notification> notifications) {
        notificationService.enqueue(notifications);
        // With requests waiting, notifications are not started here; processNext calls
        // scheduleNext when the queue turns out empty.
        if (isRequestQueueEmpty()) {
            notificationService.sendNext();
        }
    }

    private boolean isRequestQueueEmpty() {
        synchronized (lock) {
            return queue.isEmpty();
        }
    }

    /**
     * Does nothing while a request is current. With an empty queue it hands over to notifications,
     * which start after the notification period.
     */
    private void processNext() {
        synchronized (lock) {
            if (currentRequest == null) {
                final TransportRequest request = queue.getNext();
                if (request != null) {
                    currentRequest = request;
                    taskScheduler.execute(() -> handleRequest(request));
                } else {
                    notificationService.scheduleNext();
                }
            }
        }
    }

    private void handleRequest(@NotNull TransportRequest request) {
        TraceUtils.set(request.getCorrelationId());
        try {
            log.info("Handle transport request {}", request);

            // A pending notification for the same entity is dropped before processing, since this
            // request is already being handled.
            removeCorrespondingNotification(request);

            final RmsRequest response = dispatcher.process(request);
            if (response != null) {
                entitiesUploader.upload(response);
                // A partial response re-queues a notification for the request's entity, so that
                // entity is announced again later.
                if (response.isPartial()) {
                    enqueueNotification(request);
                }
            }
            
            finishAndProcessNext(request);
        } catch (ChannelClosedException e) {
            log.error("Could not handle transport request {}. {}", request.getType(), e.getMessage());
            enqueueNotifications();
        } catch (SocketException | AlreadyClosedException e) {
            log.error("Could not handle transport request {} due to unexpected error.", request.getType(), e);
            enqueueNotifications();
        } catch (MessageSizeException e) {
            log.error("Could not handle transport request {}. {}", request.getType(), e.getMessage());
            finishAndProcessNext(request);
        } catch (Exception e) {
            log.error("Could not handle transport request {} due to unexpected error.", request.getType(), e);
            finishAndProcessNext(request);
        } finally {
            TraceUtils.clean();
        }
    }

    private void removeCorrespondingNotification(@NotNull TransportRequest request) {
        final Notification notification = getCorrespondingNotification(request);
        if (notification == null) {
            return;
        }
        
        final CorrelationId correlationId = notificationService.removeNotification(notification);

        if (correlationId != null) {
            log.info("Notification {changedEntity={}, correlationId={}} removed from the queue due to transport request.",
                    notification.getChangedEntity().getName(), correlationId.getId());
        }
    }

    private void enqueueNotification(@NotNull TransportRequest request) {
        final Notification notification = getCorrespondingNotification(request);
        if (notification != null) {
            notificationService.enqueue(notification);
        } else {
            log.warn("No corresponding notification for request {}.", request);
        }
    }

    /**
     * The queue is copied under lock into a LinkedHashSet, which keeps its order and drops
     * duplicates. Notifications are then enqueued outside the lock, so NotificationService's own
     * lock is never taken while this one is held.
     */
    private void enqueueNotifications() {
        final Set<TransportRequest> requests;
        synchronized (lock) {
            currentRequest = null;
            requests = new LinkedHashSet<>(queue.messages());
            queue.clear();
        }
        requests.forEach(this::enqueueNotification);
    }

    /**
     * Clears currentRequest before removing the finished request, so the processNext call made in
     * the same locked block can start the next one.
     */
    private void finishAndProcessNext(@NotNull TransportRequest request) {
        synchronized (lock) {
            currentRequest = null;
            queue.remove(request);
            processNext();
        }
    }

    @Override
    public void connectionRecovered() {
        notificationService.sendNext();
    }

    @Nullable
    private static Notification getCorrespondingNotification(@NotNull TransportRequest request) {
        // Request types with no entry in BY_REQUEST_TYPE give null, and such requests never
        // produce or cancel a notification. Otherwise the notification carries the request's
        // correlation id.
        final SubscriptionItemType changedEntity = SubscriptionItemType.BY_REQUEST_TYPE.get(request.getType());
        return changedEntity == null ? null : new Notification(changedEntity, request.getCorrelationId());
    }
}
