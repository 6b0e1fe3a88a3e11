package pellevan.saypromo.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Normalizes text read from the system or a server: surrounding whitespace is dropped.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The trimmed value, or null when it is null or blank; " c-1 " gives "c-1".
     */
    @Nullable
    public static String normalizeOrNull(@Nullable String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * The trimmed value, or "" when it is null or blank.
     */
    @NonNull
    public static String sanitize(@Nullable String value) {
        String normalized = normalizeOrNull(value);
        return normalized == null ? "" : normalized;
    }
}
