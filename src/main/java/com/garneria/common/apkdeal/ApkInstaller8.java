/*
 * Starts installing an APK file given by path. On Android 8.0+ with a target SDK of 8.0+, it
 * installs directly only if the app may already request package installs. Otherwise it launches
 * StubOneActivity in INSTALL mode, whose InstallerImpl asks for that permission and then installs.
 * installApk opens the system installer through FileProvider7, using the application context.
 */
package com.garneria.common.apkdeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garneria.common.activity.StubOneActivity;
import com.garneria.common.utils.AppContext;

import java.io.File;

public class ApkInstaller8 {

    public static void install(Activity activity, String file) {
        installWithContext(activity, file);
    }

    public static void installWithContext(Context act, String file) {

        // Both the device version and the app's targetSdkVersion must be at least O; if either is
        // lower, the permission check is skipped and the install starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && act.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            if (act.getPackageManager().canRequestPackageInstalls()) {
                installApk(file);
            } else {
                Intent i = new Intent(act, StubOneActivity.class);
                // An Activity caller passes its requested orientation along; any other context
                // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                boolean isActivity = act instanceof Activity;
                if (isActivity) {
                    i.putExtra(StubOneActivity.KEY_ACTORI, ((Activity) act).getRequestedOrientation());
                } else {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                i.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.INSTALL);
                i.putExtra(InstallerImpl.KEY_INSTALL_FILE_NAME, file);
                act.startActivity(i);
                if (isActivity) {
                    ((Activity) act).overridePendingTransition(0, 0);
                }
            }
        } else {
            installApk(file);
        }
    }

    public static void installApk(String file) {
        try {
            // Makes the file readable by every user, not just the owner; a failure here is only
            // printed and the install still proceeds.
            new File(file).setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileProvider7.setIntentDataAndType(AppContext.getContext(), intent, "application/vnd.android.package-archive", new File(file), true);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
}
