// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void e(String msg, Throwable ex) {
        Log.e(TAG, String.valueOf(msg), ex);
    }
}
