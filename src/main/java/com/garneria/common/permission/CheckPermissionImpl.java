/*
 * Runs a runtime permission request for a host Activity and then finishes that Activity with a
 * result. The constructor reads a PerInfo from the launching Intent and checks its permissions at
 * once. When none are listed, it falls back to the two external storage permissions. Denied
 * permissions are requested with PERMISSION_CODE, and replies arrive through
 * onRequestPermissionsResult and onActivityResult. A first refusal triggers one more request; a
 * second either finishes or shows a dialog whose settings button comes back through SETTING_CODE.
 * Finishing goes through sendResult, which sets the PerInfo result code whatever was granted, so
 * the caller has to re-check grants itself.
 */
package com.garneria.common.permission;

import app.sdk.ResourceUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.garneria.common.dialog.AlertView;
import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 权限校验
 */
public class CheckPermissionImpl implements ActivityResultCallback {
    private static final String TAG = "CheckPermissionImpl";
    /**
     * 权限请求的requestCode
     */
    private static final int PERMISSION_CODE = 111;
    /**
     * 请求设置界面的requestCode
     */
    private static final int SETTING_CODE = 222;

    private static final String KEY_PERS = "requestPers";
    //缺少SDCard权限次数
    private static final String KEY_MISS_SD_PERMISSION_COUNT = "missSdPermissionCount";
    private Activity act;
    /**
     * 请求的权限次数
     */
    private int twiceFlag;
    /**
     * 是否是默认的权限校验请求
     */
    private boolean defaultPermissionsRequestFlag;

    private final PerInfo perInfo;
    /**
     * Read once from the app info; it picks which checker selfPermissionGranted uses.
     */
    private int targetSdkVersion;

    /**
     * Starts checking right away, so creating the object launches the request. The Intent must
     * carry a PerInfo under PermissionUtil.KEY_INFO, or perInfo is null and reading its
     * permissions throws.
     */
    public CheckPermissionImpl(Activity act, Intent intent) {
        this.act = act;
        perInfo = intent.getParcelableExtra(PermissionUtil.KEY_INFO);
        targetSdkVersion = act.getApplicationInfo().targetSdkVersion;
        final String[] pers = perInfo.getPers();
        // A null or empty array selects the default storage request.
        if (pers == null || pers.length <= 0) {
            defaultPermissionsRequest();
        } else {
            onCheckPermissions(pers);
        }
    }

    private void defaultPermissionsRequest() {
        // Changes how a second refusal is handled: the storage warning with its two-time cap is
        // used instead of the single-permission dialog.
        defaultPermissionsRequestFlag = true;
        String[] pers = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Below Android M permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onCheckPermissions(pers);
        } else {
            sendResult();
        }
    }

    /**
     * 获取请求权限中需要授权的权限
     *
     * @param permissions
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Returns an empty list, never null, when everything is already granted.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (!selfPermissionGranted(perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    private SharedPreferences getSp() {
        // This preferences file keeps the missing-storage counter across launches.
        return act.getSharedPreferences("permissSettings_sp6", Context.MODE_PRIVATE);
    }

    /**
     * 是否有权限被拒绝
     *
     * @param grantResults
     */
    private boolean haveRefusePermission(int[] grantResults) {
        // Null or empty results count as no refusal, so an interrupted request, which Android
        // reports with empty arrays, ends in sendResult.
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 校验是否获取了指定的权限
     *
     * @param perNames
     */
    private void onCheckPermissions(String[] perNames) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = findDeniedPermissions(perNames);
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                requestNeedPermissions(deniedPermissions);
            } else {
                sendResult();
            }
        } else {
            sendResult();
        }
    }

    /**
     * 请求权限
     *
     * @param perList
     */
    private void requestNeedPermissions(List<String> perList) {
        // Only reached on M or later, where Activity.requestPermissions exists; the reply comes to
        // onRequestPermissionsResult with PERMISSION_CODE.
        act.requestPermissions(perList.toArray(new String[perList.size()]), PERMISSION_CODE);
    }

    /**
     * 是否有某权限
     *
     * @param name
     */
    private boolean selfPermissionGranted(String name) {
        // For apps targeting below M the platform reports install-time grants, so
        // PermissionChecker is used because it also reflects the app-op a user can revoke in
        // settings.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(act, name) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(act, name) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 发送结果
     */
    private void sendResult() {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; setResult and finish run 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                act.setResult(perInfo.getResultCode());
                act.finish();
                // Passing 0 for both animations suppresses the exit transition.
                act.overridePendingTransition(0, 0);
            }
        }, 100);
    }

    private void showMissingPermissionDialog() {
        // Builds the message from localized fragments placed around the permission name and cause
        // taken from the launching PerInfo.
        String sb = ResourceUtil.getStringByName(act, "k9str_now_miss") + perInfo.getPerName() + ResourceUtil.getStringByName(act, "k9str_now_quanxian")
                + perInfo.getCauseStr() + ResourceUtil.getStringByName(act, "k9str_gotoopen");
        new AlertView.Builder(act).setTitle(ResourceUtil.getStringByName(act, "k9str_tishi_title"))
                .setContent(sb)
                .setLeftOnclickListener(ResourceUtil.getStringByName(act, "k9str_gift_close"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing finishes with the same result code and makes no further request.
                        sendResult();
                    }
                })
                .setRightOnclickListener(ResourceUtil.getStringByName(act, "k9str_now_setting"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Settings is opened for result, and returning from it lands in
                                // onActivityResult with SETTING_CODE.
                                startAppSettings();
                            }
                        })
                .show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + act.getPackageName()));
        act.startActivityForResult(intent, SETTING_CODE);
        act.overridePendingTransition(0, 0);
    }

    /**
     * 如果是默认的权限校验，且校验没有SDCard权限，弹出提示对话框
     *
     * @param perNames
     * @param grantResults
     * @return 是否弹出了对话框
     */
    private boolean warnSdCardPermissionDlg(String[] perNames, int[] grantResults) {
        // grantResults is indexed with the same i, so both arrays must have equal length.
        boolean haveSdCardPermission = true;
        if (perNames != null && perNames.length > 0) {
            for (int i = 0; i < perNames.length; i++) {
                CLU.i(TAG, "permission：" + perNames[i] + "  grantResult：" + grantResults[i]);
                // Only a refused WRITE_EXTERNAL_STORAGE counts; a refused READ alone shows no
                // dialog.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perNames[i])
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    haveSdCardPermission = false;
                    break;
                }
            }
        }
        if (!haveSdCardPermission) {
            SharedPreferences sp = getSp();
            int missSdCount = sp.getInt(KEY_MISS_SD_PERMISSION_COUNT, 0);
            // The count is raised before each dialog. Refusals that find 0 or 1 stored show the
            // dialog and store 1 or 2; later ones find 2 and return false, so the caller finishes.
            if (missSdCount == 2) {//已提示过两次，不再弹出dialog，避免太过烦人
                return false;
            } else {
                sp.edit().putInt(KEY_MISS_SD_PERMISSION_COUNT, ++missSdCount).apply();
                showMissingPermissionDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from settings finishes without re-checking, so the caller learns the outcome
        // by checking again.
        if (SETTING_CODE == requestCode) {
            sendResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {//动态权限结果回调
            if (haveRefusePermission(grantResults)) {
                // twiceFlag starts at 0, so only the first refusal retries. onCheckPermissions
                // re-filters: a reply for WRITE and READ with only WRITE refused asks again for
                // WRITE alone.
                if (twiceFlag == 0) {//第一次权限被拒绝了，再次请求
                    twiceFlag++;
                    onCheckPermissions(permissions);
                } else {//多次权限被拒绝了
                    if (defaultPermissionsRequestFlag) {
                        if (!warnSdCardPermissionDlg(permissions, grantResults)) {
                            sendResult();
                        }
                    } else {
                        // permissions here is the latest request, so after a retry it holds only
                        // the still-denied ones. The dialog shows when exactly one remains;
                        // otherwise the activity finishes.
                        if (permissions != null && permissions.length == 1) {
                            showMissingPermissionDialog();
                        } else {
                            sendResult();
                        }
                    }
                }
            } else {
                sendResult();
            }
        }
    }

}
