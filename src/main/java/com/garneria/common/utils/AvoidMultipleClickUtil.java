/*
 * Debounces clicks with one process-wide timestamp shared by every caller.
 */
package com.garneria.common.utils;

/**
 * 防止快速重复点击
 */
public class AvoidMultipleClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * @return true 表示距上一次有效点击不足 MIN_CLICK_INTERVAL 毫秒，本次点击应忽略
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp: with clicks at t, t+300 and t+600 ms, the
        // second is rejected and the third accepted.
        lastClickTime = now;
        return false;
    }
}
