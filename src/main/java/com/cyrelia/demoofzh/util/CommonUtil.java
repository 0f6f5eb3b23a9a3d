package com.cyrelia.demoofzh.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Locale;

public class CommonUtil {
    /** MainActivity's UI-thread handler; ExternalInterfaceUtil sends the game's messages to it. */
    public static Handler handler;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** @return "" when the package is not installed */
    public static String getPackageVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** @return 0 when the package is not installed */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** 系统语言，如 "en"、"zh" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
