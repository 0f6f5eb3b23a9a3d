/*
 * Sends account, email and session login or registration requests as signed JSON POSTs and handles
 * the reply. login picks the URL and signed parameters from the login type and can show a loading
 * dialog held in loadingDlg. When the result code is 0, it stores the returned user as the shared
 * SDK user info, caches it in preferences, reports it to statistics and saves it in the account
 * DAO. It then closes the dialog, finishes the activity and restarts the SDK login flow. On a
 * nonzero code or a request error it clears the dialog, shows a toast, calls loginHandler and,
 * when no loading was requested, opens another page.
 */
package app.login;

import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import app.sdk.DialogUtil;
import app.sdk.ResourceUtil;
import callback.CompletionCallback;
import config.ApiUrls;
import app.model.UserLoginInfo;
import storage.UserAccountDao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.bgsdk.statistics.ThirdStatisticsManager;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;
import com.garneria.loading.ILoading;

import java.util.TreeMap;

import org.xutils.common.Callback;

public class LoginHelper {

    public final static String TAG = "b";

    /**
     * Optional; in this class it is called only on the failure and error paths, never on success.
     */
    public CompletionCallback loginHandler;
    public UserAccountDao accountDao;
    /**
     * Kept across calls: login creates a dialog only when none is held, and the failure paths set
     * the field back to null after closing it.
     */
    public ILoading loadingDlg;

    public LoginHelper(UserAccountDao accountDao) {
        this.accountDao = accountDao;
    }

    /**
     * 校验密码是否为空及长度
     */
    public static boolean validatePassword(String password) {
        // Accepts lengths 6 to 20 inclusive: 5 characters fails, 6 and 20 pass, 21 fails. Each
        // rejection shows its own toast.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(AppContext.getContext(), "k9str_loginhelper_pass_noempty"));
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast(ResourceUtil.getStringByName(AppContext.getContext(), "k9str_loginhelper_passlength"));
            return false;
        }
        return true;
    }

    /**
     * Usernames must be 5 to 30 characters long. When validateNumber is true, a name that
     * CommonUtils.isNumeric accepts is also rejected. The password check runs last, so one call
     * checks both fields and shows at most one toast.
     */
    public static boolean validateUsername(String username, String password, boolean validateNumber) {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(AppContext.getContext(), "k9str_loginhelper_username"));
            return false;
        }
        if (username.length() < 5 || username.length() > 30) {
            ToastUtil.showToast(ResourceUtil.getStringByName(AppContext.getContext(), "k9str_loginhelper_usernamelength"));
            return false;
        }
        if (validateNumber && CommonUtils.isNumeric(username)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(AppContext.getContext(), "k9str_loginhelper_usernamelength_nonum"));
            return false;
        }
        return LoginHelper.validatePassword(password);
    }

    /**
     * 帐号，邮箱登录
     *
     * @param loading 是否显示loading
     */
    public Callback.Cancelable login(final Activity activity, final boolean loading, final UserLoginInfo loginInfo) {
        String url = "";
        TreeMap<String, String> params = null;
        // Shows a dialog only when loading was asked for and none is held yet.
        if (loading && loadingDlg == null) {
            loadingDlg = DialogUtil.showLoading(activity);
        }
        // Type 0 posts a username and password to registerUrl, 1 posts email, password and code to
        // emailRegisterUrl, 2 posts a username login with mode "1", and 3 posts a session login
        // with mode "2". Cases 1 and 2 have no break and fall through; each params == null guard
        // keeps the map that was built first. Any other type leaves params null and url empty.
        switch (loginInfo.getType()) {
            case 0:
                params = SignedParams.create()
                        .addParam("user_name", loginInfo.getUsername())
                        .addParam("password", loginInfo.getPassword())
                        .addDeviceInfo()
                        .toSignedMap();
                url = ApiUrls.registerUrl;
                break;
            case 1:
                if (params == null) {
                    params = SignedParams.create()
                            .addParam("email", loginInfo.getEmail())
                            .addParam("password", loginInfo.getPassword())
                            .addParam("code", loginInfo.getAuthCode())
                            .addDeviceInfo()
                            .toSignedMap();
                    url = ApiUrls.emailRegisterUrl;
                }
            case 2:
                if (params == null) {
                    params = SignedParams.create()
                            .addParam("user_name", loginInfo.getUsername())
                            .addParam("password", loginInfo.getPassword())
                            .addParam("mode", "1")
                            .addDeviceInfo()
                            .toSignedMap();
                    url = ApiUrls.loginUrl;
                }
            case 3:
                if (params == null) {
                    // Reads the id and session from the shared user info, so that info must
                    // already be set for type 3.
                    params = SignedParams.create()
                            .addParam("user_id", KWSdk.userInfo.getUser_id())
                            .addParam("session_id", KWSdk.userInfo.getSession_id())
                            .addParam("mode", "2")
                            .addDeviceInfo()
                            .toSignedMap();
                    url = ApiUrls.loginUrl;
                }
                break;
        }
        // Uses the no-argument LoadingCallback, so the callback owns no dialog; the dialog handled
        // here is the helper's own loadingDlg.
        return JsonRequest.postJson(url, params, new LoadingCallback<BaseBeanResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseBeanResponse<UserInfo> result) {
                if (result.getCode() == 0) {
                    UserInfo userInfo = result.getData();
                    // A non-empty entered password replaces the one in the reply, so the cache and
                    // the DAO store what the user typed.
                    if (!TextUtils.isEmpty(loginInfo.getPassword())) {
                        userInfo.setPassword(loginInfo.getPassword());
                    }
                    // Types 0 and 1 are reported as registrations and all other types as logins.
                    handleLoginSuccess(activity, isRegisterType(loginInfo.getType()), userInfo);
                    dismissAndExit(activity);
                } else {
                    CommonUtils.closeLoadingDlg(LoginHelper.this.loadingDlg);
                    LoginHelper.this.loadingDlg = null;
                    ToastUtil.showToast(result.getMsg());
                    if (loginHandler != null) {
                        loginHandler.onComplete();
                    }
                    // The loading flag is passed as isRetry, so a failed request that showed no
                    // loading moves on to the follow-up page.
                    showFollowUp(activity, loading);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The super call logs the exception.
                super.onError(ex, isOnCallback);
                CommonUtils.closeLoadingDlg(LoginHelper.this.loadingDlg);
                LoginHelper.this.loadingDlg = null;
                ToastUtil.showToast(ResourceUtil.getStringByName(activity, "k9str_gift_error"));
                if (loginHandler != null) {
                    loginHandler.onComplete();
                }
                showFollowUp(activity, loading);
            }
        });
    }

    /**
     * @param isRetry 是否loading进来登陆，否则打开页面并关闭activity
     */
    public final void showFollowUp(final Activity activity, boolean isRetry) {
        // Without retry it opens fragment page 707 and finishes the current activity; with retry
        // the user stays on the current screen.
        if (!isRetry) {
            FgmtFactory.start(activity, 707);
            activity.finish();
        }
    }

    /**
     * The user info is set first because saveCachedUser reads it. Statistics and the DAO write
     * each have their own try block, so a failure in one skips neither the other nor the rest of
     * the login.
     */
    public final void handleLoginSuccess(Context context, boolean isRegistration, UserInfo info) {
        KWSdk.userInfo = info;
        saveCachedUser();
        try {
            if (isRegistration) {
                CLU.i(TAG, "regist");
                ThirdStatisticsManager.regist(info.getUser_id());
            } else {
                CLU.i(TAG, "login");
                ThirdStatisticsManager.login(info.getUser_id());
            }
        } catch (Exception e) {
            Log.e(TAG, "统计登注:" + e);
        }
        try {
            if (accountDao != null) {
                // The stored account joins the returned name and password (the typed one, when
                // given) with the app name, user id and session id.
                User user = new User(info.getUser_name(), info.getPassword());
                user.setGamename(DeviceUtil.deviceMsg.appName);
                user.setUserid(info.getUser_id());
                user.setSessionid(info.getSession_id());
                accountDao.addUser(user);
            }
        } catch (Exception e) {
            Log.e(TAG, "login:" + e);
        }
    }

    /**
     * Closes the dialog but leaves the field set. The activity is finished before the SDK login
     * flow starts again.
     */
    public final void dismissAndExit(Activity activity) {
        CommonUtils.closeLoadingDlg(loadingDlg);
        activity.finish();
        KWSdk.getInstance().startLoginFlow();
    }

    /**
     * Saves the shared user info as JSON under "cachedUserInfo"; when it is null nothing is
     * written and any earlier entry stays.
     */
    public static void saveCachedUser() {
        UserInfo userInfo = KWSdk.userInfo;
        if (userInfo != null) {
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }

    /**
     * Only modes 0 and 1 count as registration; 2, 3 and any other value return false.
     */
    public final boolean isRegisterType(int mode) {
        if (mode == 0) {
            return true;
        } else if (1 == mode) {
            return true;
        } else if (2 == mode) {
            return false;
        }
        return false;
    }
}
