package resto.tracing;

import java.util.UUID;

/**
 * The correlation id of the trace that the current thread works on.
 */
public final class TraceUtils {

    private static final ThreadLocal<CorrelationId> CURRENT = new ThreadLocal<>();

    private TraceUtils() {
    }

    public static CorrelationId getNew() {
        return new CorrelationId(UUID.randomUUID().toString());
    }

    public static void set(CorrelationId correlationId) {
        CURRENT.set(correlationId);
    }

    /**
     * Null when no trace is set on this thread.
     */
    public static CorrelationId get() {
        return CURRENT.get();
    }

    public static void clean() {
        CURRENT.remove();
    }
}
