/*
 * Formats epoch milliseconds as local date-time text for reports such as DebugEventReporter's time
 * parameter.
 */
package pellevan.saypromo.core;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TimestampFormatter implements TimeFormatter {
    /**
     * Kotlin's default lazy is synchronized, so the formatter is built once, on first formatTime.
     * The system default zone is captured at that moment, and later zone changes are not seen.
     */
    public final Lazy formatter = LazyKt.lazy(() -> createDateFormatter(this));

    public TimestampFormatter() {
        LazyKt.lazy(() -> createFullDateFormatter(this));
    }

    /**
     * Same layout followed by the zone offset, such as +02:00.
     */
    public static final DateTimeFormatter createFullDateFormatter(TimestampFormatter timestampFormatter) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss XXX").withZone(ZoneId.systemDefault());
    }

    public static final DateTimeFormatter createDateFormatter(TimestampFormatter timestampFormatter) {
        // No offset in the output, so the text alone does not tell which zone it is in.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    }

    /**
     * Takes milliseconds since the epoch. 1000 ms formats as 1970-01-01 00:00:01 when the zone is
     * UTC.
     */
    @Override
    public final String formatTime(long epochMillis) {
        return ((DateTimeFormatter) this.formatter.getValue()).format(Instant.ofEpochMilli(epochMillis));
    }
}
