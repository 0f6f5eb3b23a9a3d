/*
 * Runs inside StubOneActivity to obtain the install-unknown-apps permission and install one APK.
 * The constructor reads the file path from the intent. It installs at once if the permission is
 * held, and otherwise requests it. A denied request opens this package's system settings screen,
 * and returning from there installs only on RESULT_OK. Installing, an exception in the
 * constructor, and the return from settings each call sendResult, which finishes the host activity
 * after 100 ms with no animation.
 */
package com.garneria.common.apkdeal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.garneria.common.interf.ActivityResultCallback;

/**
 * 类描述：Android8.0新增了一种“未知应用来源”权限，此类负责申请该权限并安装APK。
 */

public class InstallerImpl implements ActivityResultCallback {

    private final static int INSTALL_PACKAGES_REQUESTCODE = 6066;
    //获取安装App(支持8.0)的未知来源权限
    private static final int GET_UNKNOWN_APP_SOURCES = 2022;


    public static final String KEY_INSTALL_FILE_NAME = "installFileName";

    private Activity act;
    private String installFileName;

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a looper thread such
     * as the main thread, where the constructor and result callbacks run.
     */
    private void sendResult() {
        // 延时关闭页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                act.finish();
                act.overridePendingTransition(0, 0);
            }
        }, 100);
    }

    private void startInstallPermissionSettingActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri packageURI = Uri.parse("package:" + act.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            act.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            act.overridePendingTransition(0, 0);
        }
    }

    private void install() {
        ApkInstaller8.installApk(installFileName);
        sendResult();
    }

    /**
     * Below Android O the constructor does nothing. An exception during the permission check or
     * the install finishes the host without installing.
     */
    public InstallerImpl(Activity act, Intent intent) {
        this.act = act;
        installFileName = intent.getStringExtra(KEY_INSTALL_FILE_NAME);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (act.getPackageManager().canRequestPackageInstalls()) {//有权限
                    install();
                } else {//没有权限
                    act.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                }

            }
        } catch (Exception e) {
            sendResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults counts as a denial and leads to the settings screen.
        if (INSTALL_PACKAGES_REQUESTCODE == requestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                install();
            } else {
                //去打开调用安装未知来源的应用界面
                startInstallPermissionSettingActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Installs only when the settings screen returns RESULT_OK for this request code; any
        // other result just closes the host.
        if (Activity.RESULT_OK == resultCode && GET_UNKNOWN_APP_SOURCES == requestCode) {
            ApkInstaller8.installApk(installFileName);
        }
        sendResult();
    }
}
