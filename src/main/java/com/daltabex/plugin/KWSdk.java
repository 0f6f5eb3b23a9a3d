/*
 * Single shared SDK object that moves one state value through init, login, pay and logout, opens
 * SDK screens by numeric id, and reports results to the static event callback. init stores the
 * activity and callback, then device init continues into splashActInit, which sets InitEnd on
 * success or shows a retry dialog on failure. Login and pay are refused below InitEnd or LoginEnd,
 * and are not started again while Logining or Paying. Invite sharing needs inviteInfo.userId, set
 * on login success, and inviteInfo.roleId, set by reportRoleInfo, before shareDeepLink builds a
 * link and hands it to InviteLinkCallback.
 */
package com.daltabex.plugin;

import app.floatwindow.FacebookFloatDialog;
import app.floatwindow.FgmtFloatDialog;
import app.floatwindow.FloatDialogBase;
import app.state.SdkState;
import app.sdk.AccountApi;
import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.ScreenUtil;
import app.sdk.SessionCache;
import callback.UpdateCallback;
import storage.UserAccountDao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.daltabex.plugin.bean.UpdateInfo;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.daltabex.plugin.view.OnlyWelcomeView;
import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.ShareAct;
import com.garneria.bgsdk.statistics.ThirdStatisticsManager;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.enums.OnceState;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;
import com.garneria.gamesdk.out.ISharePlatform;
import com.garneria.gamesdk.out.InviteInfo;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.garneria.gamesdk.out.ShareCallback;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;
import com.garneria.util.share.ShareUtil;

public class KWSdk implements IPluginSdk {

    /**
     * Set by init. login, loginOut and notifyExitGame check it for null, while the other reports
     * call it directly.
     */
    public static volatile SdkEventCallback eventCallback;

    public Activity activity;
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile KWSdk instance;

    /**
     * Loaded from the "cachedUserInfo" preference when the class loads, and loaded again at the
     * start of each login.
     */
    public static UserInfo userInfo = SPUtil.getObjectFromJsonStr("cachedUserInfo", UserInfo.class);

    public ILoading loadingDialog;

    public SdkState sdkState = SdkState.Default;

    /**
     * START while a role upload is pending; markRoleEnd sets END, which lets reportRoleInfo run
     * again.
     */
    public OnceState roleState = OnceState.DEFAULT;

    /**
     * Read only when showUiDialog first creates the float dialog: true gives FacebookFloatDialog,
     * false gives FgmtFloatDialog.
     */
    public boolean useDefaultDialog = true;

    public K9GamePayParams payParams;

    /**
     * Filled in steps: userId on login success, roleId and serverId in reportRoleInfo, baseUrl and
     * the ext fields in shareDeepLink. loginOut clears userId.
     */
    public InviteInfo inviteInfo = new InviteInfo();
    public boolean autoLoginEnabled;
    public Uri launchUri;
    public boolean commonInited;
    /**
     * Last generated invite link; it is null while a new link is being generated.
     */
    public String shareUrl;

    public FloatDialogBase dialog;
    public ShareCallback shareCallback;

    public InviteInfo pendingInviteInfo = null;

    static {
        CLU.i("KWSdk", "静态代码块：" + userInfo);
    }

    /**
     * Static accessors used by InviteLinkCallback and ShareLinkRunnable. The setter returns the
     * value it stored.
     */
    public static String getShareUrl(KWSdk sdk) {
        return sdk.shareUrl;
    }

    public static String setShareUrl(KWSdk sdk, String shareUrl) {
        sdk.shareUrl = shareUrl;
        return shareUrl;
    }

    public final void showRetryDialog(final String tip) {
        // The retry button runs splashActInit again on the singleton with the stored activity; the
        // left button has no label and no action.
        new AlertView.Builder(activity)
                .setTitle(ResourceUtil.getStringByName(getActivity(), "k9str_tishi_title"))
                .setContent(ResourceUtil.getStringByName(getActivity(), "k9str_gift_error"))
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener(ResourceUtil.getStringByName(getActivity(), "k9str_retry"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getInstance().splashActInit(activity, null);

                    }
                })
                .show();
    }

    /**
     * Goes to the callback given by the latest shareText or shareBitmap call, and does nothing if
     * none was given.
     */
    public void notifyShareFailed(String errMsg) {
        if (shareCallback != null) {
            shareCallback.onFailed(errMsg);
        }
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        // Opens screen 685 only once init has finished; before then the call has no effect.
        if (sdkState.getValue() >= SdkState.InitEnd.getValue()) {
            FgmtFactory.start(activity, 685);
        }
    }

    public final void initCommon() {
        // The flag makes onLaunch fire once per session, until resetSession clears it.
        if (!commonInited) {
            ThirdStatisticsManager.onLaunch();
            CLU.i("KWSdk", "commonInit");
            commonInited = true;
        }
    }

    public void notifyExitGame() {
        // The statistics are shut down first, then the session is reset, which also logs out if a
        // user is logged in.
        ThirdStatisticsManager.destroy();
        resetSession();
        if (eventCallback != null) {
            eventCallback.onExitGame();
        }
    }

    public void forceLogout() {
        // Auto login is turned off on the singleton before logging out.
        getInstance().autoLoginEnabled = false;
        loginOut();
    }

    public static KWSdk getInstance() {
        if (instance == null) {
            synchronized (KWSdk.class) {
                if (instance == null) {
                    instance = new KWSdk();
                }
            }
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Rejects a null activity or callback with IllegalArgumentException. Otherwise it stores both
     * and starts device init, which continues asynchronously into splashActInit.
     */
    @Override
    public void init(Activity activity, SdkEventCallback eventCallback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not  be null");
        } else if (eventCallback == null) {
            throw new IllegalArgumentException("sdkEventCallback can not  be null");
        } else {
            this.activity = activity;
            KWSdk.eventCallback = eventCallback;
            initDevice(activity);
        }
    }

    public InviteInfo getPendingInviteInfo() {
        return pendingInviteInfo;
    }

    public boolean isLoggedIn() {
        // True for LoginEnd and for any state whose value is at least LoginEnd's.
        return SdkState.LoginEnd.getValue() <= sdkState.getValue();
    }

    public void showLoginSuccess() {
        // Shows the welcome view and float dialog, and gives inviteInfo the user id for sharing.
        // It then reports the session to the game and only after that sets LoginEnd.
        new OnlyWelcomeView(activity).show(activity, userInfo.getUser_name());
        showUiDialog();
        inviteInfo.userId = userInfo.getUser_id();
        eventCallback.onLoginSuccess(userInfo.getUser_id(), userInfo.getSession_id());
        sdkState = SdkState.LoginEnd;
    }

    @Override
    public void login() {
        CLU.i("KWSdk", "login:" + eventCallback);
        if (eventCallback == null) {
            LogUtil_Channel_Out.e("SdkEventCallback is null,have you init?");
        } else if (sdkState.getValue() < SdkState.InitEnd.getValue()) {
            eventCallback.onLoginFailure("please init first!");
        } else if (sdkState == SdkState.Logining) {
            LogUtil_Channel_Out.w("logining,please wait!");
        } else {
            sdkState = SdkState.Logining;
            // If no cached user exists, the newest stored account is copied into a fresh UserInfo.
            // If there is none, screen 707 opens instead.
            userInfo = SPUtil.getObjectFromJsonStr("cachedUserInfo", UserInfo.class);
            if (userInfo == null) {
                User latest = new UserAccountDao(activity).findLatestUser();
                if (latest == null) {
                    FgmtFactory.start(activity, 707);
                    return;
                }
                userInfo = new UserInfo();
                userInfo.setUser_name(latest.getUsername());
                userInfo.setPassword(latest.getPassword());
                userInfo.setUser_id(latest.getUserid());
                userInfo.setSession_id(latest.getSessionid());
            }
            // A user without a session id gets screen 702; a user with one gets screen 698.
            if (TextUtils.isEmpty(userInfo.getSession_id())) {
                FgmtFactory.start(activity, 702);
            } else {
                FgmtFactory.start(activity, 698);
            }
        }
    }

    @Override
    public void loginOut() {
        // Runs only when logged in. It drops the share URL, the invite user id and the float
        // dialog, and returns to InitEnd so login works again without another init.
        if (sdkState.getValue() >= SdkState.LoginEnd.getValue()) {
            shareUrl = null;
            inviteInfo.userId = null;
            dismissDialog();
            sdkState = SdkState.InitEnd;
            SdkEventCallback sdkEventCallback = eventCallback;
            if (sdkEventCallback != null) {
                sdkEventCallback.onLogOut();
            }
        } else {
            LogUtil_Channel_Out.w("please login first!");
        }
    }

    public void startLoginFlow() {
        finishLogin();
    }

    public void clearPayParams() {
        payParams = null;
    }

    public final void resetSession() {
        // Clearing the flag makes the next splashActInit report launch to statistics again.
        commonInited = false;
        loginOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 restarts the device init chain, which ends in splashActInit.
        if (1001 == requestCode) {
            initDevice(getInstance().activity);
        }
    }

    @Override
    public void onDestroy() {
        resetSession();
    }

    @Override
    public void onPause() {
        ThirdStatisticsManager.onPause(activity);
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
        ThirdStatisticsManager.onResume(activity);
        // The session is refreshed only for a logged-in user, because userInfo may be null or
        // stale otherwise.
        if (isLoggedIn()) {
            SessionCache.refresh(activity, userInfo);
        }
    }

    public void notifyShareCancel() {
        if (shareCallback != null) {
            shareCallback.onCancel();
        }
    }

    @Override
    public void pay(K9GamePayParams payParams) {
        // Checks run in this order: init finished, logged in, no pay already running.
        if (sdkState.getValue() < SdkState.InitEnd.getValue()) {
            ToastUtil.showToast("please init first!");
        } else if (sdkState.getValue() < SdkState.LoginEnd.getValue()) {
            eventCallback.onPayFailure("请先登录！");
        } else if (SdkState.Paying == sdkState) {
            LogUtil_Channel_Out.w("支付中，请稍后！");
        } else {
            // Paying is set before validation, so a rejected order still moves through failPayment
            // to PayEnd. A valid order's params are kept for finishPay or failPay.
            sdkState = SdkState.Paying;
            if (TextUtils.isEmpty(payParams.getProductName())) {
                failPayment("订单名不能为空");
            } else if (TextUtils.isEmpty(payParams.getGameOrderId())) {
                failPayment("订单id不能为空");
            } else {
                this.payParams = payParams;
                AccountApi.createOrder(activity, payParams);
            }
        }
    }

    public void notifyShareSuccess() {
        if (shareCallback != null) {
            shareCallback.onSuccess();
        }
    }

    public void notifyShareUnknown() {
        if (shareCallback != null) {
            shareCallback.onUnknow();
        }
    }

    @Override
    public void reportRoleInfo(K9GameRoleParams roleParams) {
        // A second report while an upload is pending is dropped. The role and server ids are
        // copied into inviteInfo, where shareDeepLink needs roleId.
        if (roleState == OnceState.START) {
            LogUtil_Channel_Out.w("role sending,please wait!");
            return;
        }
        roleState = OnceState.START;
        inviteInfo.roleId = roleParams.getRoleId();
        inviteInfo.serverId = roleParams.getServerId();
        ConfigStore.saveObject("gameRoleInfo", roleParams);
        AccountApi.uploadRoleInfo(roleParams);
    }

    public final void showUiDialog() {
        // Runs on the UI thread. An existing dialog is reused and shown only if hidden, so the
        // dialog type changes only after dismissDialog sets it to null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    if (getInstance().useDefaultDialog) {
                        dialog = new FacebookFloatDialog(activity);
                    } else {
                        dialog = new FgmtFloatDialog(activity);
                    }
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * On result the state becomes InitEnd whatever requireUpdate says, then onInitSuccess is
     * reported. On failure onInitFailed resets the state and offers a retry.
     */
    @Override
    public void splashActInit(Activity activity, SdkEventCallback sdkEventCallback) {
        initCommon();
        ScreenUtil.calculateScreenInfo(activity);
        AccountApi.reportLaunch();
        AccountApi.init(activity, new UpdateCallback() {
            @Override
            public void onResult(boolean requireUpdate, UpdateInfo updateInfo) {
                sdkState = SdkState.InitEnd;
                eventCallback.onInitSuccess();
            }

            @Override
            public void onFail(String msg) {
                onInitFailed(msg);
            }
        });
    }

    public void showLoading() {
        // The loading dialog is created once and reused. Any error while showing it is swallowed,
        // so the share request still goes on.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDlg(activity);
            }
            loadingDialog.show();
        } catch (Throwable th) {
        }
    }

    public final void finishLogin() {
        showLoginSuccess();
    }

    public void markRoleEnd() {
        roleState = OnceState.END;
    }

    public final void failPayment(String msg) {
        // Used when validation fails before an order exists, so payParams is left as it is and the
        // state becomes PayEnd without condition.
        ToastUtil.showToast(msg);
        sdkState = SdkState.PayEnd;
        eventCallback.onPayFailure(msg);
    }

    public String getQueryParam(String key) {
        // Returns null when there is no launch URI or the key is absent.
        Uri uri = launchUri;
        if (uri != null) {
            return uri.getQueryParameter(key);
        }
        return null;
    }

    public void dismissLoading() {
        CommonUtils.closeLoadingDlg(loadingDialog);
    }

    public final void initDevice(final Activity activity) {
        CLU.i("KWSdk", "startInit:");
        // The OAID value is only waited for, not used: any result continues into splashActInit on
        // the singleton.
        DeviceUtil.init(activity, new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                CLU.i("KWSdk", "唯一id流程结束");
                getInstance().splashActInit(activity, null);
            }
        });
    }

    public void onInitFailed(String msg) {
        // Falling back to Default makes login and pay refuse until a retry reaches InitEnd.
        sdkState = SdkState.Default;
        showRetryDialog(msg);
    }

    public void openSdkPage() {
        Intent intent = new Intent();
        // Opens screen 696 on the singleton's activity with an empty intent.
        FgmtFactory.startWithIntent(KWSdk.getInstance().getActivity(), 696, intent);
    }

    public void failPay(String msg) {
        // Only a pay in progress ends in PayEnd: after a logout meanwhile the state stays logged out.
        if (sdkState == SdkState.Paying) {
            sdkState = SdkState.PayEnd;
        }
        // Cleared before the callback, so a pay retried inside onPayFailure keeps its params.
        clearPayParams();
        eventCallback.onPayFailure(msg);
    }

    public void finishPay(int paySource) {
        if (sdkState == SdkState.Paying) {
            sdkState = SdkState.PayEnd;
        }
        // The finished order's params are taken before the callback, which may start a new order.
        K9GamePayParams paidParams = payParams;
        clearPayParams();

        eventCallback.onPaySuccess();
        // Only source 0 is reported to statistics; other sources are only logged.
        if (paySource == 0) {
            ThirdStatisticsManager.pay(userInfo.getUser_id(), paidParams.getProductName(), paidParams.getProduct_id(), paidParams.getGameOrderId(), paidParams.getPrice());
        } else {
            CLU.w("KWSdk", "沙箱支付不上报：" + paidParams);
        }
    }

    public void dismissDialog() {
        // The field is set to null even when the dialog was not showing, so the next showUiDialog
        // builds a new one. Errors are only logged.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Throwable th) {
            CLU.e("关闭悬浮窗异常：" + th);
        }
    }

    public void shareText(final Activity activity, int type, final String title, String body, String code, String channel, ShareCallback shareCallback) {
        // The callback replaces any earlier one. Share type 0 marks a text share before the deep
        // link is built.
        this.shareCallback = shareCallback;
        ShareUtil.shareType = 0;
        shareDeepLink(activity, type, title, body, code, channel);
    }

    public void shareBitmap(final Activity activity, final int type, Bitmap bitmap, ShareCallback shareCallback) {
        // Share type 1 marks an image share. The bitmap is stored and shared only when image
        // permission is already held; otherwise only the permission request happens.
        this.shareCallback = shareCallback;
        ShareUtil.shareType = 1;
        if (!ShareUtil.haveImgPermission(activity)) {
            ShareUtil.requestImgPermission(activity);
        } else {
            ShareUtil.tempBt = bitmap;
            ShareAct.share(activity, type, "", "");
        }
    }

    public void shareDeepLink(final Activity activity, final int type, final String title, String body, String code, String accessCode) {
        // Setting the URL to null lets InviteLinkCallback accept the next link for this request.
        shareUrl = null;

        CLU.i("AppFlyerImpl", "initShareDeepLink！");
        // Without a user id from login and a role id from reportRoleInfo, the method returns
        // before the loading dialog, without calling the share callback.
        if (TextUtils.isEmpty(inviteInfo.userId) || TextUtils.isEmpty(inviteInfo.roleId)) {
            CLU.w("AppFlyerImpl", "用户id或者角色id未准备好！");
            return;
        }
        showLoading();
        // An empty body falls back to the "share_url9" config value as the web link.
        String baseUrl = TextUtils.isEmpty(body) ? ConfigStore.loadObject("share_url9", String.class) : body;
        inviteInfo.baseUrl = baseUrl;
        inviteInfo.ext1 = code;
        inviteInfo.ext2 = accessCode;
        CLU.w("AppFlyerImpl", "分享信息：" + inviteInfo);

        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(activity.getApplicationContext());
        // Role, server and user ids always go into the link; code and accessCode are added only
        // when non-empty.
        linkGenerator.addParameter("deep_link_value", inviteInfo.roleId);
        linkGenerator.addParameter("deep_link_sub1", inviteInfo.serverId);
        linkGenerator.addParameter("deep_link_sub2", inviteInfo.userId);
        if (!TextUtils.isEmpty(code)) {
            linkGenerator.addParameter("deep_link_sub4", inviteInfo.ext1);
        }
        if (!TextUtils.isEmpty(accessCode)) {
            linkGenerator.addParameter("deep_link_sub5", inviteInfo.ext2);

        }
        linkGenerator.addParameter("af_sub1", inviteInfo.userId);

        linkGenerator.addParameter("af_web_dp", inviteInfo.baseUrl);
        // The campaign is the platform string plus "_share", so a platform string "x" gives
        // "x_share".
        linkGenerator.setCampaign(ISharePlatform.getStr(type) + "_share");
        linkGenerator.setChannel("mobile_share");
        // The callback carries the activity, platform and title, which ShareAct.share needs once
        // the link arrives.
        InviteLinkCallback cb = new InviteLinkCallback(this, activity, type, title);
        linkGenerator.generateLink(activity.getApplicationContext(), cb);
    }
}
