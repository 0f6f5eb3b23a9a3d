/*
 * Activity that hosts one KWSdkFragment inside a FrameLayout with a fixed id. The fragment is
 * chosen by the int type in the KEY_FGMT_TYPE extra and built by PluginLoader.getFgmt. The static
 * cacheFgmtType records the type on screen, so a second launch of the same type closes at once.
 * Back presses, permission results and activity results go to the fragment when one is shown.
 * Screens open and close without animation, and the default window is styled as a full-screen
 * transparent dialog.
 */
package com.garneria.bgsdk.plugin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garneria.binner.PluginLoader;

public class ProxyAct extends FragmentActivity {
    public static final String TAG = "ProxyAct";
    public static final String KEY_FGMT_TYPE = "fgmtType";
    public static final int ID = 96659665;
    public KWSdkFragment currentFgmt;
    /**
     * Type of the fragment on screen, shared by all ProxyAct instances.
     */
    public static int cacheFgmtType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "Bundle3：" + savedInstanceState);
        // Window features must be requested before any content is set, so the styling runs ahead
        // of super.onCreate and setContentView.
        helpDialogAct();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {//内存重启恢复时直接关闭
            finish();
            return;
        }
        int fgmtType = getIntent().getIntExtra(KEY_FGMT_TYPE, -1);
        // Example: with type 3 on screen, a new launch for type 3 finishes itself and leaves the
        // first screen as it is; a missing extra gives -1.
        if (ProxyAct.cacheFgmtType == fgmtType) {
            Log.w(TAG, "相同：" + ProxyAct.cacheFgmtType);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // Fixed id so the fragment transaction below can target this container.
        root.setId(ID);
        setContentView(root, new WindowManager.LayoutParams(-1,-1));
        currentFgmt = PluginLoader.getFgmt(fgmtType);
        getSupportFragmentManager().beginTransaction().replace(ID, currentFgmt).commit();
        // Recorded only after the fragment is committed, so a screen closed early by the checks
        // above never changes it.
        ProxyAct.cacheFgmtType = fgmtType;
    }

    public void helpDialogAct() {
        setFinishOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        if (currentFgmt != null) {
            // No super call here, so whether the screen closes is left to the fragment.
            currentFgmt.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Only the screen that recorded the type clears it: a rejected duplicate or a screen left
        // for another one keeps the type of the live screen.
        if (currentFgmt != null && ProxyAct.cacheFgmtType == getIntent().getIntExtra(KEY_FGMT_TYPE, -1)) {
            ProxyAct.cacheFgmtType = 0;
        }
        currentFgmt = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (currentFgmt != null) {
            currentFgmt.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFgmt != null) {
            currentFgmt.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Called after the start so the transition to the new screen is suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
