package resto.util;

/**
 * Not thread-safe; callers guard it.
 */
public class LimitedCounter {

    private final int limit;
    private int count;

    public LimitedCounter(int limit) {
        this.limit = limit;
    }

    /**
     * Allows limit increments; the next one throws.
     */
    public void increment() throws LimitedCounterException {
        if (count >= limit) {
            throw new LimitedCounterException(String.format("Limit %d reached.", limit));
        }
        count++;
    }

    public void clear() {
        count = 0;
    }
}
