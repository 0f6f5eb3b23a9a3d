/*
 * Static entry points a game calls into the SDK. Most methods look up the implementation through
 * PluginLoader.loadSdkImpl() on each call and forward to it inside a try/catch, so a missing or
 * failing implementation turns the call into a logged no-op. The share, query-parameter and invite
 * methods go straight to KWSdk.getInstance() without that guard, and the config getters read
 * AppInitUtil.gameConfig directly. The two getters backed by PluginLoader.loadMethod return a
 * fallback value when anything fails, instead of throwing.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.binner.PluginLoader;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.ProcessUtil;
import com.garneria.oinner.AppInitUtil;
import com.garneria.oinner.SplashInitHelper;

/**
 * 游戏方法入口
 */
public class DaltaBex {

    /**
     * 初始化
     *
     * @param gameAct  游戏act
     * @param callback 事件回调
     */
    public static void init(Activity gameAct, SdkEventCallback callback) {
        // Every call goes through PluginLoader.loadSdkImpl(). Any Throwable, including one from
        // loading the implementation, is only logged and never reaches the caller.
        try {
            PluginLoader.loadSdkImpl().init(gameAct, callback);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("init：" + e);
        }
    }

    /**
     * 登陆
     */
    public static void login() {
        try {
            PluginLoader.loadSdkImpl().login();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("login：" + e);
        }
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        try {
            PluginLoader.loadSdkImpl().loginOut();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("loginOut：" + e);
        }
    }

    /**
     * 支付<br/>
     * extension字段为透传字段。<br/>
     */
    public static void pay(K9GamePayParams data) {
        try {
            PluginLoader.loadSdkImpl().pay(data);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("pay：" + e);
        }
    }

    /**
     * 上报角色信息
     */
    public static void reportRoleInfo(K9GameRoleParams params) {
        try {
            PluginLoader.loadSdkImpl().reportRoleInfo(params);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("reportRoleInfo：" + e);
        }
    }

    /**
     * 显示退出界面
     */
    public static void showExitUI() {
        try {
            // Forwards to the implementation's exit(), so the log label reads exit rather than
            // showExitUI.
            PluginLoader.loadSdkImpl().exit();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("exit：" + e);
        }
    }

    /**
     * 游戏分享，分享图片
     *
     * @param gameAct     游戏act
     * @param requestCode onActivityResult时回传的code
     * @param bitmap      图片
     * @param shareCall   回调
     */
    public static void shareImg(Activity gameAct, int requestCode, Bitmap bitmap, ShareCallback shareCall) {
        // Unlike the lifecycle calls there is no try/catch here, so any exception from KWSdk
        // reaches the game; the outcome is reported through shareCall.
        KWSdk.getInstance().shareBitmap(gameAct, requestCode, bitmap, shareCall);
    }

    /**
     * 游戏分享，分享链接
     *
     * @param gameAct     游戏act
     * @param requestCode onActivityResult时回传的code
     * @param title       title
     * @param des         描述
     * @param url         网页链接
     * @param icoStr      icon地址
     * @param shareCall   回调
     */
    public static void shareText(Activity gameAct, int requestCode, String title, String des, String url, String icoStr, ShareCallback shareCall) {
        // Same unguarded path as shareImg, with every text argument handed to KWSdk as given.
        KWSdk.getInstance().shareText(gameAct, requestCode, title, des, url, icoStr, shareCall);
    }

    /**
     * act的结果回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Meant to be called from the game activity's own onActivityResult; as with the other
            // guarded calls, a failure is only logged.
            PluginLoader.loadSdkImpl().onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onActivityResult：" + e);
        }
    }

    /**
     * 在 Application 的 onCreate() 中调用，仅在主进程中初始化。<br/>
     */
    public static void onApplicationOnCreate(Application application) {
        // In any process other than the main one this method does nothing, so per-process setup
        // elsewhere must not depend on it.
        if (ProcessUtil.isMainProcess(application)) {
            AppContext.init(application);
            AppInitUtil.init(application);
            DeviceUtil.onApplicationReInit(application);
        }
    }

    /**
     * 在 Application 的 attachBaseContext 中调用，当前为空实现。
     */
    public static void onApplicationAttachBaseContext(Context base){
    }

    /**
     * 恢复
     */
    public static void onResume() {
        try {
            PluginLoader.loadSdkImpl().onResume();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onReSume：" + e);
        }
    }

    /**
     * 暂停
     */
    public static void onPause() {
        try {
            PluginLoader.loadSdkImpl().onPause();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onPause：" + e);
        }
    }

    /**
     * 销毁
     */
    public static void onDestroy() {
        // 设置闪屏初始化状态
        SplashInitHelper.state = SplashInitHelper.DEFAULT;
        // The splash state is reset before the try, so it returns to DEFAULT even when loading the
        // implementation throws.
        try {
            PluginLoader.loadSdkImpl().onDestroy();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onDestroy：" + e);
        }
    }

    /**
     * 游戏应用重启
     */
    public static void onReStart() {
        try {
            PluginLoader.loadSdkImpl().onReStart();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onReStart：" + e);
        }
    }

    /**
     * 获取游戏id
     */
    public static String getGameid() {
        // No try/catch here: if AppInitUtil.gameConfig is null, the NullPointerException goes
        // straight to the caller, and the same holds for getOther.
        return AppInitUtil.gameConfig.getAppId();
    }

    /**
     * 获取游戏h5地址
     */
    public static String getH5GameUrl() {
        try {
            // The result of loadMethod is cast to String, and a ClassCastException is caught along
            // with everything else, so the caller gets "" instead of an error. A null result
            // passes the cast and is returned as null.
            return (String) PluginLoader.loadMethod("getH5GameUrl");
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("getH5GameUrl：" + e);
        }
        return "";
    }

    /**
     * 获取 实名认证 信息
     *
     * @return K9GameRealNameParams
     */
    public static K9GameRealNameParams getRealNameInfo() {
        try {
            // On any failure the caller gets a fresh default object (realName false, age 0)
            // instead of an exception; a null from loadMethod still passes the cast and is
            // returned as null.
            return (K9GameRealNameParams) PluginLoader.loadMethod("getRealNameInfo");
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("getRealNameInfo：" + e);
        }
        return new K9GameRealNameParams();
    }

    /**
     * 获取初始化配置的自定义值
     *
     * @param key key
     * @return value
     */
    public static String getOther(String key) {
        return AppInitUtil.gameConfig.get(key);
    }

    /**
     * 游戏可获取额外参数信息，如分享码
     *
     * @param key key
     * @return value
     */
    public static String getShareValue(String key) {
        // Unguarded like the share methods, so an exception from KWSdk reaches the caller.
        return KWSdk.getInstance().getQueryParam(key);
    }

    /**
     * 获取待处理邀请<br/>
     *
     * @return InviteInfo 等待处理的邀请信息
     */
    public static InviteInfo getInviteInfo() {
        return KWSdk.getInstance().getPendingInviteInfo();
    }
}
