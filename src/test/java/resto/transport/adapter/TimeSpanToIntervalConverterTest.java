/*
 * Checks that a time span of d.hh:mm:ss or hh:mm:ss becomes whole seconds, and that anything else
 * falls back to the given default.
 */
package resto.transport.adapter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.transport.adapter.TimeSpanToIntervalConverter.convert;

class TimeSpanToIntervalConverterTest {

    @Test
    void convertsTimeSpanToSeconds() {
        assertEquals(90, convert("00:01:30", 60));
        // 1 day, 2 h, 3 min, 4 s: 86400 + 7200 + 180 + 4 = 93784.
        assertEquals(93784, convert("1.02:03:04", 60));
    }

    @Test
    void givesDefaultForMissingInvalidOrNotPositive() {
        assertEquals(60, convert(null, 60));
        assertEquals(60, convert("soon", 60));
        assertEquals(60, convert("01:30", 60));
        assertEquals(60, convert("00:00:00", 60));
        assertEquals(60, convert("-00:01:00", 60));
    }
}
