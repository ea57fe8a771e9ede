/*
 * Formats Unix-second timestamps as minute-precision date and time strings in the Asia/Shanghai
 * zone, whatever the device's zone.
 */
package com.evtelix.ximei.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Time formatting in Beijing time. */
public class TimeUtils {
    public static String timestamp2BeijingTime(long seconds) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Multiplied by 1000 because Date takes milliseconds.
        return format.format(new Date(seconds * 1000));
    }
}
