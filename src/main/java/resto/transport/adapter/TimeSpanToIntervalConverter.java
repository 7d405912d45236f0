package resto.transport.adapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Reads a TimeSpan text such as "00:01:30" or "1.02:00:00" (days.hours:minutes:seconds).
 */
public final class TimeSpanToIntervalConverter {

    private static final Pattern TIME_SPAN = Pattern.compile("(?:(\\d{1,8})\\.)?(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(?:\\.\\d+)?");

    private TimeSpanToIntervalConverter() {
    }

    /**
     * Whole seconds (a fraction is dropped); null, unparsable, zero or too large gives defaultSeconds.
     */
    public static int convert(@Nullable String timeSpan, int defaultSeconds) {
        if (timeSpan == null) {
            return defaultSeconds;
        }
        Matcher m = TIME_SPAN.matcher(timeSpan.trim());
        if (!m.matches()) {
            return defaultSeconds;
        }
        long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long seconds = ((days * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60
                + Long.parseLong(m.group(4));
        return seconds > 0 && seconds <= Integer.MAX_VALUE ? (int) seconds : defaultSeconds;
    }
}
