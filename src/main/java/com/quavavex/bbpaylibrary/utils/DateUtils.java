/*
 * Formats dates with a caller-given pattern in the default locale and time zone. Also formats
 * elapsed milliseconds as a clock-style duration.
 */
package com.quavavex.bbpaylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatByStyle(Date date, String pattern) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** time 为毫秒时间戳 */
    public static String formatByStyle(long time, String pattern) {
        return formatByStyle(new Date(time), pattern);
    }

    /** 已等待时长（毫秒）→ "HH:mm:ss"，小时数可超过 24 */
    public static String formatTime(long elapsedMs) {
        long seconds = Math.max(0, elapsedMs / 1000);
        // 3725000 ms is 3725 s, giving "01:02:05"; negative input clamps to "00:00:00", and 25
        // hours gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
