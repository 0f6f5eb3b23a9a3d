/*
 * Starts StubOneActivity in permission mode, for result, with a PerInfo extra under KEY_INFO, and
 * also offers a direct grant check. requestPermissions sends a PerInfo built by the caller.
 * splashRequestPermissions builds one with no permissions, so the activity falls back to the
 * storage permissions, and fills its name and cause from localized strings.
 */
package com.garneria.common.permission;

import app.sdk.ResourceUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.garneria.common.activity.StubOneActivity;

public class PermissionUtil {

    /**
     * 启动校验权限的 Activity 的键
     */
    public static final String KEY_INFO = "perInfo";


    /**
     * version is the app's target SDK, and it chooses the checker the same way CheckPermissionImpl
     * does.
     */
    private static boolean checkPermission(Activity act, int version, String per) {
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(act, per) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(act, per) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 请求权限
     *
     * @param to
     * @param info
     */
    public static void requestPermissions(Activity to, PerInfo info) {
        Intent intent = new Intent(to, StubOneActivity.class);
        intent.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION);
        intent.putExtra(KEY_INFO, info);
        // The result comes back to the caller's onActivityResult with this request code.
        to.startActivityForResult(intent, info.getRequestCode());
    }

    /**
     * 是否有某个权限
     *
     * @param act
     * @param perName
     */
    public static boolean selfPermissionGranted(Activity act, String perName) {
        // Devices below M grant permissions at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkPermission(act, act.getApplicationInfo().targetSdkVersion, perName);
        } else {
            return true;
        }
    }

    /**
     * 启动页的动态权限申请
     *
     * @param act
     */
    public static void splashRequestPermissions(Activity act) {
        Intent intent = new Intent(act, StubOneActivity.class);
        intent.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION);
        // pers stays null and the request code stays at its default of 1001.
        PerInfo perInfo = new PerInfo();
        perInfo.setCauseStr(ResourceUtil.getStringByName(act,"k9str_gamenorrun"));
        perInfo.setPerName(ResourceUtil.getStringByName(act,"k9str_sd_permisson"));
        intent.putExtra(KEY_INFO, perInfo);
        act.startActivityForResult(intent, perInfo.getRequestCode());
    }
}
