/*
 * Abstract splash activity that uses SplashInitHelper.state to run startup once per process. A
 * launch after startup has finished goes straight to goGameAct, and a second launch while startup
 * runs closes itself at once. The first launch marks the state SPLASHING, calls initOnCreate, then
 * either calls startInit or asks for permissions. startInit also runs when an activity result with
 * PerInfo.REQUEST_CODE arrives. Back presses are ignored and closing has no animation.
 */
package com.garneria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.garneria.common.permission.PerInfo;
import com.garneria.common.permission.PermissionUtil;
import com.garneria.oinner.SplashInitHelper;

public abstract class BaseSplash extends Activity {
    /**
     * Before Android 6.0 permissions are granted at install, so this returns true. Otherwise only
     * storage write access is checked: through the platform call for apps targeting 6.0 or later,
     * and through androidx PermissionChecker for older targets.
     */
    private boolean haveNeededPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean neededPermissionIsAllGranted;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            neededPermissionIsAllGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            neededPermissionIsAllGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
        }
        return neededPermissionIsAllGranted;
    }

    public abstract void startInit();

    public abstract void goGameAct();

    public abstract void initOnCreate(Bundle savedInstanceState);

    @Override
    public void onBackPressed() {
        //不执行activity的默认返回
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PerInfo.REQUEST_CODE == requestCode) {
            // Called whatever the result code, so startup goes on even when access was refused.
            startInit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SplashInitHelper.state == SplashInitHelper.SPLASHED) {
            Log.d("SplashUI", "spalshed");
            goGameAct();
        } else if (SplashInitHelper.state == SplashInitHelper.SPLASHING) {
            Log.d("SplashUI", "spalshing");
            finish();
            overridePendingTransition(0, 0);
        } else {
            // Set before initOnCreate so that another launch arriving meanwhile takes the closing
            // branch above.
            SplashInitHelper.state = SplashInitHelper.SPLASHING;
            initOnCreate(savedInstanceState);
            if (haveNeededPermissions()) {
                startInit();
            } else {
                PermissionUtil.splashRequestPermissions(this);
            }
        }
    }
}
