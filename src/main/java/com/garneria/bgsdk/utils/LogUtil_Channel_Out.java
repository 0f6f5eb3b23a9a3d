/*
 * Logs integrator-facing messages under one fixed tag at info, warning and error level, with no
 * debug switch, unlike CLU.
 */
package com.garneria.bgsdk.utils;

import android.util.Log;

/**
 * 对接方可见的日志，始终输出（不受调试开关影响）
 */
public class LogUtil_Channel_Out {
    private static final String TAG = "k9sdk_out";

    public static void i(String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
