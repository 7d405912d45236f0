/*
 * Tests the periodic and one-shot tasks of the service layer by running them by hand. A subclassed
 * TaskScheduler records fixed-rate tasks with a real but hour-delayed future, and one-shot tasks
 * with no future. Stubs for the sender, the RMS entity manager, the request controller and the
 * handshake service record what each task produces into shared static lists. Those lists are
 * cleared before each test; the fields update, rmsDown and handshakes are not.
 */
package resto.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.config.HandshakeConfig;
import resto.rabbitmq.ConnectionListener;
import resto.rabbitmq.MessageSender;
import resto.rabbitmq.request.TransportRequest;
import resto.rabbitmq.request.TransportRequestType;
import resto.server.EntityManager;
import resto.server.dto.EntitiesUpdate;
import resto.server.dto.HandshakeSettings;
import resto.server.dto.ServerProperties;
import resto.server.dto.ServerUpgradeReport;
import resto.tracing.TraceUtils;
import resto.transport.api.dto.SubscriptionItem;
import resto.transport.exchange.RmsAliveRequest;
import resto.transport.exchange.RmsRequest;
import resto.util.NamedThreadFactory;
import resto.util.TaskScheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The periodic tasks, run by hand through a scheduler that only records them.
 * Registers in RSL: TaskScheduler, MessageSender, EntityManager, RequestController, HandshakeService, ConfigStorage.
 */
class TasksTest {

    /**
     * One recorded scheduling: the task, its delay or period in seconds, and the future handed
     * back, which is null for one-shot tasks.
     */
    static class Scheduled {
        final Runnable task;
        final int seconds;
        final ScheduledFuture<?> future;

        Scheduled(Runnable task, int seconds, ScheduledFuture<?> future) {
            this.task = task;
            this.seconds = seconds;
            this.future = future;
        }
    }

    static final List<Scheduled> periodic = new ArrayList<>();
    static final List<Scheduled> once = new ArrayList<>();
    static final List<Object> sent = new ArrayList<>();
    static final List<Integer> revisionsAsked = new ArrayList<>();
    static EntitiesUpdate update;
    static boolean rmsDown;
    static int handshakes;

    static {
        TaskScheduler scheduler = new TaskScheduler(1, new NamedThreadFactory("test")) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, int delaySec, int periodSec) {
                // Calls super.schedule so the override below is bypassed; the future is real and
                // cancellable but fires only after an hour, leaving each run to the test.
                periodic.add(new Scheduled(task, periodSec, super.schedule(() -> { }, 3600)));
                return periodic.get(periodic.size() - 1).future;
            }

            @Override
            public ScheduledFuture<?> schedule(Runnable task, int delaySec) {
                // One-shot tasks are only recorded and never run on their own; callers get null
                // back.
                once.add(new Scheduled(task, delaySec, null));
                return null;
            }
        };
        MessageSender sender = new MessageSender() {
            public void checkConnection() { }

            public void send(@NotNull RmsRequest data) {
                // Fails the test if a request is sent outside a trace context.
                assertNotNull(TraceUtils.get());
                sent.add(data);
            }

            public void setConnectionListener(ConnectionListener connectionListener) { }

            public void closeChanel() { }
        };
        EntityManager entityManager = new EntityManager(null, null) {
            @Override
            public HandshakeSettings getHandshakeSettings() {
                // Lets a test make settings loading fail, to drive the retry path.
                if (rmsDown)
                    throw new IllegalStateException("RMS is down");
                HandshakeSettings settings = new HandshakeSettings();
                settings.setTransportUrl("http://localhost/transport");
                settings.setFingerPrints("fp");
                return settings;
            }

            @Override
            public ServerProperties getServerProperties() {
                ServerProperties properties = new ServerProperties();
                properties.setCrmId("crm");
                return properties;
            }

            @Override
            public ServerUpgradeReport getServerUpgradeReport() {
                ServerUpgradeReport report = new ServerUpgradeReport();
                report.setVersion("7.1");
                return report;
            }

            @Override
            public EntitiesUpdate getEntitiesUpdate(int fromRevision) {
                // Records each revision the subscription poll asks from, so a test can check where
                // a poll resumes.
                revisionsAsked.add(fromRevision);
                return update;
            }
        };
        // The overridden callbacks put whatever reaches them into sent, alongside the sender's
        // requests.
        RequestController controller = new RequestController(null, null, null, null) {
            @Override
            public void onTransportRequest(@NotNull TransportRequest request) {
                sent.add(request);
            }

            @Override
            public void onNotifications(@NotNull Set<Notification> notifications) {
                sent.addAll(notifications);
            }
        };
        RSL.register(TaskScheduler.class, () -> scheduler);
        RSL.register(MessageSender.class, () -> sender);
        RSL.register(EntityManager.class, () -> entityManager);
        RSL.register(RequestController.class, () -> controller);
        // Counts handshake starts instead of running one.
        RSL.register(HandshakeService.class, () -> new HandshakeService() {
            @Override
            public void scheduleHandshakeTask() {
                handshakes++;
            }
        });
        RSL.register(ConfigStorage.class, ConfigStorage::new);
    }

    @BeforeEach
    void clear() {
        periodic.clear();
        once.clear();
        sent.clear();
        revisionsAsked.clear();
    }

    @Test
    void aliveTaskSendsTheVersionAndKeepsItsTaskOnAnUnchangedInterval() {
        RmsAliveTask task = new RmsAliveTask("1.2.3");
        task.schedule("00:00:30");
        periodic.get(0).task.run();
        assertEquals("1.2.3", ((RmsAliveRequest) sent.get(0)).getPluginVersion());

        // Same interval again: the running task and its future stay as they are.
        task.schedule("00:00:30");
        assertEquals(1, periodic.size());
        assertFalse(periodic.get(0).future.isCancelled());

        // A new interval of one minute cancels the old future and schedules again with a 60-second
        // period.
        task.schedule("00:01:00");
        assertTrue(periodic.get(0).future.isCancelled());
        assertEquals(60, periodic.get(1).seconds);
        task.stop();
        assertTrue(periodic.get(1).future.isCancelled());
    }

    @Test
    void terminalStatusTaskAsksForTheStatusUntilTheIntervalIsGone() {
        TerminalStatusTask task = new TerminalStatusTask();
        task.schedule("00:00:10");
        periodic.get(0).task.run();
        assertEquals(TransportRequestType.SEND_TERMINAL_STATUS, ((TransportRequest) sent.get(0)).getType());

        // A null interval stops the task.
        task.schedule(null);
        assertTrue(periodic.get(0).future.isCancelled());
    }

    private static void rmsAt(int revision, String... changedTypes) {
        update = new EntitiesUpdate();
        update.setRevision(revision);
        update.setChangedTypes(Arrays.asList(changedTypes));
    }

    private static List<SubscriptionItem> items(String... names) {
        return Arrays.stream(names).map(name -> {
            SubscriptionItem item = new SubscriptionItem();
            item.setName(name);
            return item;
        }).collect(Collectors.toList());
    }

    @Test
    void subscriptionReportsOnlySubscribedTypesChangedAfterTheFirstPoll() {
        SubscriptionService service = new SubscriptionService();
        service.subscribe(items("City", "DeliveryRestrictions"));
        rmsAt(5, "City", "Street");
        // The first poll only takes revision 5 as its starting point; the assertion below expects
        // no notification from it.
        periodic.get(0).task.run();
        assertTrue(sent.isEmpty(), "changes before the first poll are not reported");

        rmsAt(7, "City", "Street", "DeliveryRestrictions");
        periodic.get(0).task.run();
        // Of City, Street and DeliveryRestrictions changed at revision 7, only the two subscribed
        // types are reported, in this order.
        assertEquals(List.of(SubscriptionItemType.CITY, SubscriptionItemType.DELIVERY_RESTRICTIONS),
                sent.stream().map(n -> ((Notification) n).getChangedEntity()).collect(Collectors.toList()));

        // A second subscribe reuses the running poll rather than scheduling another; the next poll
        // resumes from revision 7 and its first notification is for Street.
        service.subscribe(items("Street"));
        assertEquals(1, periodic.size(), "polling starts once");
        periodic.get(0).task.run();
        assertEquals(7, revisionsAsked.get(2));
        assertEquals(SubscriptionItemType.STREET, ((Notification) sent.get(2)).getChangedEntity());
    }

    @Test
    void handshakeSettingsAreStoredThenTheHandshakeRunsAndAFailureRetries() {
        HandshakeSettingsService service = new HandshakeSettingsService();
        rmsDown = true;
        // The settings update is scheduled as a one-shot task; running it with the RMS down must
        // schedule a retry 5 seconds later and start no handshake.
        service.updateHandshakeSettings(5);
        once.get(0).task.run();
        assertEquals(5, once.get(1).seconds);
        assertEquals(0, handshakes);

        rmsDown = false;
        once.get(1).task.run();
        // The stored config takes the transport URL and fingerprints from the handshake settings,
        // the CRM id from the server properties and the version from the upgrade report.
        assertEquals(new HandshakeConfig("http://localhost/transport", "crm", "fp", "7.1"),
                RSL.get(ConfigStorage.class).getHandshakeConfig());
        assertEquals(1, handshakes);
        // Success schedules nothing further: only the first task and its one retry are recorded.
        assertEquals(2, once.size());
    }
}
