package com.dalmenix.hutouben.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's create_time values, which are Unix timestamps in seconds sent as text.
 */
public class TimeFormat {

    /**
     * "1514764800" → "2018-01-01 08:00" on a device in UTC+8 (the device's time zone is used).
     */
    public static String DateFormat(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * Seconds from the given timestamp (in seconds) until now.
     */
    public static int getStampDiff(String time) {
        return (int) (System.currentTimeMillis() / 1000 - Long.parseLong(time));
    }
}
