package resto.tracing;

/**
 * A message that carries the correlation id of its trace.
 */
public interface Traceable {
    CorrelationId getCorrelationId();
}
