/*
 * subscribe replaces the subscribed names and, on its first call only, starts a poll every 10
 * seconds. Each poll asks the RMS for types changed after lastRevision and turns the subscribed
 * ones into notifications for the RequestController. It then stores the answer's revision as
 * lastRevision.
 */
package resto.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.RSL;
import resto.server.EntityManager;
import resto.server.dto.EntitiesUpdate;
import resto.tracing.TraceUtils;
import resto.transport.api.dto.SubscriptionItem;
import resto.util.TaskScheduler;

/**
 * Polls the RMS for changed entity types and notifies the transport of the subscribed ones. Only
 * changes after the first poll are reported.
 */
public class SubscriptionService {

    private static final Logger log = LoggerFactory.getLogger(SubscriptionService.class);

    private static final int POLL_PERIOD = 10;

    /**
     * Volatile because subscribe swaps the whole set while poll reads it on the scheduler thread.
     */
    private volatile Set<String> subscribed = Collections.emptySet();

    /**
     * The RMS revision already reported; null until the first poll.
     */
    @Nullable
    private Integer lastRevision;
    private ScheduledFuture<?> task;

    public synchronized void subscribe(@Nullable List<SubscriptionItem> items) {
        subscribed = items == null ? Collections.emptySet()
                : items.stream().map(SubscriptionItem::getName).collect(Collectors.toSet());
        log.info("Subscribed to {}.", subscribed);

        if (task == null) {
            log.info("Schedule EntitiesUpdate task with {} seconds interval.", POLL_PERIOD);
            task = RSL.get(TaskScheduler.class).scheduleAtFixedRate(this::poll, 0, POLL_PERIOD);
        }
    }

    private void poll() {
        TraceUtils.set(TraceUtils.getNew());
        try {
            // The first poll asks from revision 0 only to learn the current revision.
            final EntitiesUpdate update = RSL.get(EntityManager.class).getEntitiesUpdate(lastRevision == null ? 0 : lastRevision);
            if (lastRevision != null) {
                // Changed names that are not subscribed, or that match no constant, are dropped.
                // With lastRevision 40, changed [Street, Table, Foo] and subscribed {Street, Foo},
                // only STREET is notified, and lastRevision becomes the answer's revision.
                final Set<String> changed = update.getChangedTypes().stream().filter(subscribed::contains).collect(Collectors.toSet());
                final Set<Notification> notifications = Arrays.stream(SubscriptionItemType.values())
                        .filter(type -> changed.contains(type.getName()))
                        .map(type -> new Notification(type, TraceUtils.getNew()))
                        .collect(Collectors.toCollection(LinkedHashSet::new));
                if (!notifications.isEmpty()) {
                    log.info("Entities changed after revision {}: {}", lastRevision, notifications);
                    RSL.get(RequestController.class).onNotifications(notifications);
                }
            }
            // A failure skips this line, so the next poll asks from the same revision and its
            // changes are not lost.
            lastRevision = update.getRevision();
        } catch (Exception e) {
            log.error("Could not poll RMS for entity changes.", e);
        } finally {
            TraceUtils.clean();
        }
    }
}
