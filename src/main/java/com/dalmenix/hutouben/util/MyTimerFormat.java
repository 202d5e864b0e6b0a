package com.dalmenix.hutouben.util;

/**
 * Shows a number of seconds as a clock.
 */
public class MyTimerFormat {

    /**
     * 3725 → "01:02:05" (hours:minutes:seconds).
     */
    public static String ChangeToTime(int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        return String.format("%02d:%02d:%02d", hour, minute, sec);
    }
}
