/*
 * A host activity that hands its result callbacks to one helper chosen from the launching intent:
 * InstallerImpl when operateType is INSTALL, otherwise CheckPermissionImpl. The helper is built in
 * onCreate with this activity and the intent. It then receives every permission and activity
 * result until onDestroy drops it. The back key is ignored, so the activity stays until code
 * finishes it.
 */
package com.garneria.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garneria.common.apkdeal.InstallerImpl;
import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.permission.CheckPermissionImpl;

public class StubOneActivity extends Activity {
    public static final int PERMISSION = 101;
    public static final int INSTALL = 202;

    public static final String KEY_ACTORI = "actOri";
    public static final String KEY_TYPE = "operateType";

    private ActivityResultCallback activityResultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //做后续处理
        if (INSTALL == getIntent().getIntExtra(KEY_TYPE, PERMISSION)) {
            installOperate(getIntent());
        } else {
            permissionOperate(getIntent());
        }
    }

    private void installOperate(Intent intent) {
        activityResultCallback = new InstallerImpl(this, intent);
    }

    private void permissionOperate(Intent intent) {
        activityResultCallback = new CheckPermissionImpl(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The null check covers a result that arrives after onDestroy has cleared the callback.
        if (activityResultCallback != null) {
            activityResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityResultCallback = null;
    }
}
