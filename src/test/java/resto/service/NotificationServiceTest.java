/*
 * Drives NotificationService by hand, through a scheduler that records periodic tasks instead of
 * running them and a sender that records the changed-entity name of each request. The test runs
 * the first notification's task past its retry limit. It then checks that the notification is
 * dropped, its future cancelled and the next notification started, with only one notification in
 * flight at a time.
 */
package resto.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.rabbitmq.ConnectionListener;
import resto.rabbitmq.MessageSender;
import resto.tracing.CorrelationId;
import resto.transport.exchange.EntityChangedRequest;
import resto.transport.exchange.RmsRequest;
import resto.util.NamedThreadFactory;
import resto.util.TaskScheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NotificationServiceTest {

    /** Keeps periodic tasks for the test to run by hand; each gets a real future that never fires. */
    static class ManualScheduler extends TaskScheduler {
        final List<Runnable> tasks = new ArrayList<>();
        final List<ScheduledFuture<?>> futures = new ArrayList<>();

        ManualScheduler() {
            super(1, new NamedThreadFactory("test"));
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, int delaySec, int periodSec) {
            tasks.add(task);
            // Delegates to the inherited one-shot schedule with an hour's delay, so the returned
            // future is real and can be cancelled and checked but never fires during the test.
            futures.add(schedule(() -> { }, 3600));
            return futures.get(futures.size() - 1);
        }
    }

    static class RecordingSender implements MessageSender {
        final List<String> sent = new ArrayList<>();

        public void checkConnection() { }

        public void send(@NotNull RmsRequest data) {
            // The cast assumes every request sent here is an EntityChangedRequest.
            sent.add(((EntityChangedRequest) data).getChangedEntity());
        }

        public void setConnectionListener(ConnectionListener connectionListener) { }

        public void closeChanel() { }
    }

    private static final ManualScheduler scheduler = new ManualScheduler();
    private static final RecordingSender sender = new RecordingSender();

    static {
        RSL.register(TaskScheduler.class, () -> scheduler);
        RSL.register(MessageSender.class, () -> sender);
        RSL.register(ConfigStorage.class, ConfigStorage::new);
    }

    @Test
    void dropsNotificationAfterFiveRetriesAndStartsNext() {
        NotificationService service = new NotificationService(35);
        service.enqueue(new Notification(SubscriptionItemType.CITY, new CorrelationId("c1")));
        service.enqueue(new Notification(SubscriptionItemType.STREET, new CorrelationId("c2")));

        service.sendNext();
        // Six runs give five sends: the sixth finds the retries used up, cancels the first future
        // and schedules the next notification as task 1.
        for (int i = 0; i < 6; i++) {
            scheduler.tasks.get(0).run();
        }

        assertEquals(List.of("City", "City", "City", "City", "City"), sender.sent);
        assertTrue(scheduler.futures.get(0).isCancelled());
        assertEquals(2, scheduler.tasks.size());

        scheduler.tasks.get(1).run();
        assertEquals("Street", sender.sent.get(5));
        // Street is still in flight, so this call must not add a third task.
        service.sendNext();
        assertEquals(2, scheduler.tasks.size(), "one notification in flight at a time");
    }
}
