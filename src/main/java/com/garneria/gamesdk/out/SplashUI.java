/*
 * Activity that records the launch URI and the SDK state, then forwards to the game's own
 * activity. onCreate marks a pending login or payment in KWSdk.sdkState as ended. goGameAct then
 * waits 100 ms and starts the activity whose class name it reads from the k9GameActName meta-data.
 * If that lookup or start throws, exit shows a dialog whose exit button ends the process.
 */
package com.garneria.gamesdk.out;

import app.state.SdkState;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.dialog.AlertView;

public class SplashUI extends Activity {

    public static final String TAG = SplashUI.class.getSimpleName();
    public final static String KEY_GAME_ACT_NAME = "k9GameActName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate:");
        Log.d(TAG, "onCreate,Uri:" + getIntent().getData());
        // Kept for DaltaBex.getShareValue, which reads its query parameters.
        KWSdk.getInstance().launchUri = getIntent().getData();
        // Only these two states change, Logining to LoginEnd and Paying to PayEnd; any other state
        // is left as it is.
        if (SdkState.Logining == KWSdk.getInstance().sdkState) {
            KWSdk.getInstance().sdkState = SdkState.LoginEnd;
        } else if (SdkState.Paying == KWSdk.getInstance().sdkState) {
            KWSdk.getInstance().sdkState = SdkState.PayEnd;
        }

        goGameAct();
    }

    private void goGameAct() {
        // Handler() binds to the current thread's looper, which in onCreate is the main thread,
        // and run executes 100 ms later there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();

                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // If the application declares no meta-data, metaData is null and this line
                    // throws; the catch below turns that, or any failure to start the activity,
                    // into the exit dialog.
                    String gameActName = applicationInfo.metaData.getString(KEY_GAME_ACT_NAME);
                    intent.setClassName(getPackageName(), gameActName);

                    startActivity(intent);
                    // Zero for both animations means no transition is shown, and finish removes
                    // this activity from the back stack.
                    overridePendingTransition(0, 0);
                    finish();
                } catch (Exception e) {
                    exit();
                }
            }
        }, 100);
    }

    private void exit() {
        new AlertView.Builder(SplashUI.this)
                .setTitle("温馨提示")
                .setContent(String.format("打开游戏activity失败，请检查meta-data(name为%s)中配置的游戏act全类名是否正确配置！", KEY_GAME_ACT_NAME))
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // finish alone would leave the process running; System.exit(0) ends it.
                        System.exit(0);
                    }
                }).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
