/*
 * Handles package broadcasts and, for PACKAGE_ADDED only, logs the installed package name and its
 * label looked up through PackageManager.
 */
package com.daltabex.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppChangeReceiver  extends BroadcastReceiver {

    public final static String TAG = "AppChangeReceiver";

    /**
     * Returns the app label, or null when any step throws, for example when the package is not
     * installed.
     */
    public final String getAppName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            return packageManager.getApplicationLabel(
                    packageInfo.applicationInfo).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing here.
        if (("android.intent.action.PACKAGE_ADDED").equals(intent.getAction())) {
            try {
                //接受安装广播
                Log.d(TAG, "全名" + intent.getDataString());
                // The data string has the form "package:name"; dropping the first 8 characters,
                // the length of "package:", leaves the name, so "package:com.example.app" gives
                // "com.example.app".
                String packageName = intent.getDataString().substring(8);
                Log.d(TAG, "安装了" + packageName + "===" + getAppName(context, packageName));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
