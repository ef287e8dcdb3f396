// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: time text of auth records
// ("yyyy-MM-dd HH:mm:ss.SSS", local time).
package com.mobile.auth.gatewayauth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /** The current time as text. */
    public static String a() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** Milliseconds of a time text made by a(); 0 when it is absent or unreadable. */
    public static long a(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
