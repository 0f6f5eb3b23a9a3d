package com.garneria.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void debugToast(final String str) {
        // The toast shows only while CLU.debug is true; otherwise nothing happens.
        if (CLU.debug) {
            showToast(str);
        }
    }

    /**
     * Show a long toast at the center of the screen
     */
    public static void showLongToast(final String str) {
        showLongToast(AppContext.getContext(), str);
    }

    /**
     * Show a short toast at the center of the screen
     */
    public static void showToast(final String str) {
        showToast(AppContext.getContext(), str);
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread. Every toast here is
     * centered with no offset.
     */
    private static void centerShowToast(Context context, final String str, final int longOrShort) {
        Toast toast = Toast.makeText(context, str, longOrShort);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(Context context, final String str) {
        centerShowToast(context, str, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, final String str) {
        centerShowToast(context, str, Toast.LENGTH_SHORT);
    }
}
