/*
 * Contract the plugin's SDK implementation fulfils: the two init methods receive the activity and
 * the event callback, and the rest carry the game's login, logout, payment, role report and exit
 * requests and the host activity's lifecycle and results.
 */
package com.garneria.bgsdk.interf;

import android.app.Activity;
import android.content.Intent;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

/**
 * 插件SDK的实现接口，DaltaBex 通过 PluginLoader 加载的实现调用
 */
public interface IPluginSdk {

    void init(Activity activity, SdkEventCallback callback);

    void splashActInit(Activity activity, SdkEventCallback callback);

    void login();

    void loginOut();

    void pay(K9GamePayParams params);

    void reportRoleInfo(K9GameRoleParams params);

    void exit();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onDestroy();

    void onReStart();
}
