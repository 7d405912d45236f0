/*
 * An immutable value that wraps a trace's id text; two instances are equal when their ids are
 * equal.
 */
package resto.tracing;

import lombok.Value;

@Value
public class CorrelationId {
    String id;
}
