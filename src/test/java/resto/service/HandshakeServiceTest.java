/*
 * Runs a real handshake on a one-thread TaskScheduler, with every collaborator it reaches
 * registered in RSL as a stub. The transport client answers with a fixed reply, the RabbitMQ
 * receiver and the subscription service record whether the calling thread was interrupted, and the
 * sender does nothing. The test waits until subscription is reached, then checks that neither
 * recorded call saw an interrupted thread, even though the reply carries handshake and alive
 * intervals.
 */
package resto.service;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

import resto.RSL;
import resto.config.ConfigStorage;
import resto.config.HandshakeConfig;
import resto.rabbitmq.ConnectionListener;
import resto.rabbitmq.MessageReceiver;
import resto.rabbitmq.MessageSender;
import resto.rabbitmq.RabbitConnectionFactory;
import resto.transport.api.TransportHandshakeClient;
import resto.transport.api.dto.HandshakeResponse;
import resto.transport.api.dto.SubscriptionItem;
import resto.transport.exchange.RmsRequest;
import resto.util.NamedThreadFactory;
import resto.util.TaskScheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The handshake run on the plugin's scheduler, with the transport, RabbitMQ and the subscription poll stubbed.
 */
class HandshakeServiceTest {

    @Test
    void aReplyWithANewIntervalLetsTheRunningHandshakeGoOnUninterrupted() throws Exception {
        HandshakeResponse reply = new HandshakeResponse();
        reply.setAppId("rms-plugin");
        reply.setRmqNodes(Set.of("localhost:5672"));
        reply.setHandshakeInterval("00:00:30");
        reply.setReportAliveInterval("00:00:30");
        reply.setExchangeStrategy("RmqInRmqOut");
        // Written from the scheduler's thread and read from the test thread, hence a copy-on-write
        // list.
        List<Boolean> interrupted = new CopyOnWriteArrayList<>();
        // Counted down once, so the await below returns true only if subscribe is reached within
        // the ten seconds.
        CountDownLatch subscribed = new CountDownLatch(1);
        RSL.register(TaskScheduler.class, () -> new TaskScheduler(1, new NamedThreadFactory("test")));
        RSL.register(ConfigStorage.class, ConfigStorage::new);
        // Answers every handshake request with the same reply, whatever the request holds.
        RSL.register(TransportHandshakeClient.class, () -> request -> reply);
        RSL.register(RabbitConnectionFactory.class, () -> new RabbitConnectionFactory(Thread::new));
        RSL.register(MessageReceiver.class, () -> new MessageReceiver() {
            @Override
            public synchronized void checkConnection() {
                interrupted.add(Thread.currentThread().isInterrupted());
            }
        });
        RSL.register(MessageSender.class, () -> new MessageSender() {
            public void checkConnection() { }

            public void send(@NotNull RmsRequest data) { }

            public void setConnectionListener(ConnectionListener connectionListener) { }

            public void closeChanel() { }
        });
        RSL.register(RmsAliveTask.class, () -> new RmsAliveTask("1.0"));
        RSL.register(TerminalStatusTask.class, TerminalStatusTask::new);
        RSL.register(SubscriptionService.class, () -> new SubscriptionService() {
            @Override
            public synchronized void subscribe(@Nullable List<SubscriptionItem> items) {
                interrupted.add(Thread.currentThread().isInterrupted());
                subscribed.countDown();
            }
        });
        // Stored before scheduling so the handshake task finds a config when it runs.
        RSL.get(ConfigStorage.class).setHandshakeConfig(new HandshakeConfig("http://localhost/transport", "crm", "fp", "7.0"));

        new HandshakeService().scheduleHandshakeTask();
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
        // Exactly two recordings are expected, one from the connection check and one from
        // subscribe, and neither may see the interrupt flag set.
        assertEquals(List.of(false, false), interrupted);
        RSL.get(TaskScheduler.class).onShutdown();
    }
}
