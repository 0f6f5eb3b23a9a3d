/*
 * Debug logger whose methods all drop the message unless the static debug flag is true. The
 * one-argument i and e overloads use the fixed tag k9sdk.
 */
package com.garneria.common.utils;

import android.util.Log;

/**
 * 调试日志：只在 debug 为 true 时输出。debug 由 sdk_data.xml 的 openDebug 打开（见 AppInitUtil）。
 */
public class CLU {
    private static final String TAG = "k9sdk";

    /**
     * 是否输出调试日志
     */
    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        // Delegates so that the debug check stays in one place.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs at error level only while debug is on, unlike LogUtil_Channel_Out.
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
