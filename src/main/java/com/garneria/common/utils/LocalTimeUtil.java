/*
 * Formats the current date in the device's default time zone as year-month-day.
 */
package com.garneria.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地时间
 */
public class LocalTimeUtil {

    /**
     * 当天的年月日，如 2024-05-01；同一天内始终相同
     */
    public static String getCurrentNYR() {
        // Locale.US keeps the digits ASCII on every device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
