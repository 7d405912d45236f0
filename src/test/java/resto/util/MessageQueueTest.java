/*
 * Checks MessageQueue with TransportRequest values. enqueue returns null for a request whose type
 * is not yet queued. For a repeated type it keeps the first request, adds nothing and returns that
 * request's correlation id. remove also matches a queued request of the same type with a different
 * correlation id, returns the queued id, and returns null the second time. getNext gives the head,
 * or null once the queue is empty.
 */
package resto.util;

import java.util.List;

import org.junit.jupiter.api.Test;

import resto.rabbitmq.request.TransportRequest;
import resto.tracing.CorrelationId;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static resto.rabbitmq.request.TransportRequestType.SEND_CITIES_UPDATE;
import static resto.rabbitmq.request.TransportRequestType.SEND_STREETS_UPDATE;

class MessageQueueTest {

    /**
     * JUnit 5 makes a new test instance for each test method by default, so every test starts with
     * an empty queue and these same three requests.
     */
    private final MessageQueue<TransportRequest> queue = new MessageQueue<>();
    private final TransportRequest cities = new TransportRequest(SEND_CITIES_UPDATE, new CorrelationId("c1"));
    private final TransportRequest streets = new TransportRequest(SEND_STREETS_UPDATE, new CorrelationId("c2"));

    @Test
    void keepsOrderAndDropsRepeatReportingFirstId() {
        assertNull(queue.enqueue(cities));
        assertNull(queue.enqueue(streets));
        CorrelationId previous = queue.enqueue(new TransportRequest(SEND_CITIES_UPDATE, new CorrelationId("c3")));

        assertEquals("c1", previous.getId());
        assertEquals(List.of(cities, streets), queue.messages());
        assertEquals("c1", queue.getNext().getCorrelationId().getId());
    }

    @Test
    void removeGivesRemovedIdOnce() {
        queue.enqueue(cities);
        queue.enqueue(streets);

        assertEquals("c1", queue.remove(new TransportRequest(SEND_CITIES_UPDATE, new CorrelationId("other"))).getId());
        assertNull(queue.remove(cities));
        assertEquals(streets, queue.getNext());
        queue.remove(streets);
        assertTrue(queue.isEmpty());
        assertNull(queue.getNext());
    }
}
