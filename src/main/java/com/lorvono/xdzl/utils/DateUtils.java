package com.lorvono.xdzl.utils;

import java.util.Locale;

/**
 * Date and time formatting.
 */
public class DateUtils {

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on (12.5 gives "00:12").
     */
    public static String formatTime(Double seconds) {
        long total = seconds.longValue();
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
