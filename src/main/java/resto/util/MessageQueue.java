package resto.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.tracing.CorrelationId;
import resto.tracing.Traceable;

/**
 * Insertion-ordered set of messages; equal messages are queued once. Not thread-safe; callers guard it.
 */
public class MessageQueue<T extends Traceable> {

    private final Map<T, T> messages = new LinkedHashMap<>();

    /**
     * Returns null when added, else the correlation id of the equal message already queued; the new one is dropped.
     */
    @Nullable
    public CorrelationId enqueue(@NotNull T message) {
        T queued = messages.putIfAbsent(message, message);
        return queued == null ? null : queued.getCorrelationId();
    }

    /**
     * The head, left in the queue.
     */
    @Nullable
    public T getNext() {
        return messages.isEmpty() ? null : messages.keySet().iterator().next();
    }

    /**
     * Returns the correlation id of the removed message, or null when none was queued.
     */
    @Nullable
    public CorrelationId remove(@NotNull T message) {
        T removed = messages.remove(message);
        return removed == null ? null : removed.getCorrelationId();
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * A copy, in queue order.
     */
    @NotNull
    public List<T> messages() {
        return new ArrayList<>(messages.values());
    }

    public void clear() {
        messages.clear();
    }
}
