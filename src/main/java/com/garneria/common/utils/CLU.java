package com.garneria.common.utils;

import android.util.Log;

/**
 * 调试日志：只在 ld 为 true 时输出。ld 由 sdk_data.xml 的 openDebug 打开（见 AppInitUtil）。
 */
public class CLU {
    private static final String TAG = "k9sdk";

    /**
     * 是否输出调试日志
     */
    public static boolean ld = false;

    public static void d(String tag, String msg) {
        if (ld) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (ld) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (ld) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (ld) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
