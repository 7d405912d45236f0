/*
 * The checked exception that LimitedCounter.increment throws once its limit is reached.
 */
package resto.util;

public class LimitedCounterException extends Exception {
    public LimitedCounterException(String message) {
        super(message);
    }
}
