/*
 * Static package helpers: launch an installed app, check whether a package is installed or a file
 * parses as an APK, and read an installed app's label. Each method catches exceptions and turns
 * failures into no action, false or null.
 */
package com.garneria.common.apkdeal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garneria.common.utils.AppContext;

public class AppEngine {
    public static void startApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed; the resulting NullPointerException is caught and the launch is
            // skipped.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // A missing package raises NameNotFoundException, so any exception is treated as not
            // installed.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApk(String filePath) {
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            // A null PackageInfo means the file could not be parsed as a package archive.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the installed app's display label, not a file name, or null if the package cannot be
     * found.
     */
    public static String getFileName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
