/*
 * One-tap login screen that signs in again with a stored user id and session id instead of a
 * password. initView loads saved accounts from UserAccountDao and preselects the last one; if the
 * store returns null, it builds an entry from KWSdk.userInfo. AccountDropdown can change the
 * selection through onAccountSelected. The one-key button posts signed parameters to
 * ApiUrls.loginUrl. On code 0, saveLoginUser stores the returned UserInfo in KWSdk, the cache,
 * statistics and the account store, then finishLogin closes the loading dialog, finishes the
 * screen and starts the SDK login flow. selectedUser is the state these steps share.
 */
package app.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.garneria.bgsdk.statistics.ThirdStatisticsManager;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AvoidMultipleClickUtil;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;
import com.garneria.loading.ILoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import config.ApiUrls;
import app.ui.dialog.DeviceInfoHelper;
import app.login.AccountDropdown;
import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import app.sdk.DialogUtil;
import app.sdk.ResourceUtil;
import storage.UserAccountDao;

/**
 * 一键登录界面
 */
public class CommonLogin extends BaseKwFragment implements View.OnClickListener, AccountDropdown.AccountSelectListener {

    public static final String TAG = "g";
    public LinearLayout passwordLayout;
    public EditText usernameInput;
    public RadioButton accountListButton;
    public AccountDropdown accountListPopup;
    public ImageView oneKeyLoginButton;
    public TextView accountLoginText;
    public UserAccountDao userCache;
    /**
     * Set by loadUserInfo and closed on each path that ends its request: in finishLogin, in
     * onError and on a non-zero code.
     */
    public ILoading loadingDialog;
    /**
     * The account the one-key button logs in with. It stays null until initView finds one or the
     * dropdown picks one, and the button does nothing while it is null.
     */
    public User selectedUser;
    //显示设备信息
    public int clickCount = 1;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_common_login");
    }

    @Override
    public void initView() {
        userCache = new UserAccountDao(that);
        passwordLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_show_pw"));
        // 显示设备信息
        findViewById(ResourceUtil.getViewId(that, "iv_lcl_accountp")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickCount starts at 1 and is tested before it grows, so device info appears on
                // the 5th, 10th, 15th tap and so on.
                if (clickCount % 5 == 0) {
                    DeviceInfoHelper.showDeviceInfo(that);
                }
                clickCount++;
            }
        });
        usernameInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_dcl_username"));
        accountListButton = (RadioButton) findViewById(ResourceUtil.getViewId(that, "rb_dcl_account_list"));
        oneKeyLoginButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_onekey_login"));
        accountLoginText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_accountpsw_login"));

        accountListButton.setOnClickListener(this);
        oneKeyLoginButton.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);

        List<User> users = userCache.queryAllUsers();
        // 清除数据后，users会是null
        if (users == null && KWSdk.userInfo != null) {
            users = new ArrayList<>();
            User user = new User(KWSdk.userInfo.getUser_name(), KWSdk.userInfo.getPassword());
            user.setUserid(KWSdk.userInfo.getUser_id());
            user.setSessionid(KWSdk.userInfo.getSession_id());
            users.add(user);
        }
        if (users != null && users.size() > 0) {
            // The last stored entry is preselected, and only its user name is shown.
            selectedUser = users.get(users.size() - 1);
            if (selectedUser != null) {
                usernameInput.setText(selectedUser.getUsername());
            }
        }
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (view == accountListButton) {
            // The dropdown is created on first use and reused. Its listener is set again before
            // every show.
            if (accountListPopup == null) {
                accountListPopup = new AccountDropdown();
            }
            accountListPopup.setListener(this);
            accountListPopup.show(that, userCache, passwordLayout, accountListButton, usernameInput, false, null);
        } else if (view == oneKeyLoginButton) {
            if (selectedUser == null) {
                return;
            }
            loadUserInfo();
        } else if (view == accountLoginText) {
            // Opens the screen with the fixed id 702, the same target used when login returns code
            // 5115.
            startActivity(702);
        }
    }

    /**
     * 缓存用户数据到文件中
     */
    public void cacheUserInfo() {
        UserInfo userInfo = KWSdk.userInfo;
        if (userInfo != null) {
            // 缓存登录成功的用户数据
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }

    /**
     * 登录完成
     */
    public final void finishLogin() {
        // The dialog is closed before finishing. KWSdk then starts its login flow after
        // saveLoginUser has already set KWSdk.userInfo.
        CommonUtils.closeLoadingDlg(loadingDialog);
        that.finish();
        KWSdk.getInstance().startLoginFlow();
    }

    public final void loadUserInfo() {
        loadingDialog = DialogUtil.showLoading(that);
        // Only the stored user id, session id, mode "2" and device fields are sent, with no
        // password. toSignedMap returns them as a key-sorted TreeMap.
        TreeMap<String, String> params = SignedParams.create()
                .addParam("user_id", selectedUser.getUserid())
                .addParam("session_id", selectedUser.getSessionid())
                .addParam("mode", "2")
                .addDeviceInfo()
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.loginUrl, params,
                new LoadingCallback<BaseBeanResponse<UserInfo>>() {
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        CommonUtils.closeLoadingDlg(loadingDialog);
                        // The error toast uses a fixed resource string, not the exception message.
                        String error = ResourceUtil.getStringByName(that, "k9str_gift_error");
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onSuccess(final BaseBeanResponse<UserInfo> result) {
                        if (result.getCode() == 0) {
                            UserInfo userInfo = result.getData();
                            // The stored password is copied into the response only when one
                            // exists, so the saved entry keeps it. With an empty stored password,
                            // the response's own value is kept.
                            if (!TextUtils.isEmpty(selectedUser.getPassword())) {
                                userInfo.setPassword(selectedUser.getPassword());
                            }
                            saveLoginUser(userInfo);
                            finishLogin();
                        } else {
                            CommonUtils.closeLoadingDlg(loadingDialog);
                            ToastUtil.showToast(result.getMsg());
                            // Code 5115 also sends the user to screen 702 after the toast; other
                            // failures stay on this screen.
                            if (5115 == result.getCode()) {
                                startActivity(702);
                            }
                        }
                    }
                });
    }

    /**
     * 保存登录成功的用户数据。
     */
    public final void saveLoginUser(UserInfo userInfo) {
        // KWSdk.userInfo is replaced before cacheUserInfo, because that method serialises whatever
        // the static field holds.
        KWSdk.userInfo = userInfo;
        cacheUserInfo();
        // Statistics and the account store each have their own try block, so a failure in either
        // is only logged under TAG and the login still finishes.
        try {
            ThirdStatisticsManager.login(userInfo.getUser_id());
        } catch (Exception e) {
            Log.e(TAG, "统计登注:" + e);
        }
        try {
            User user = new User(userInfo.getUser_name(), userInfo.getPassword());
            user.setGamename(DeviceUtil.deviceMsg.appName);
            user.setUserid(userInfo.getUser_id());
            user.setSessionid(userInfo.getSession_id());
            // The account is stored with its user id and session id, which the fallback and
            // one-key login rely on.
            new UserAccountDao(that).addUser(user);
        } catch (Exception e) {
            Log.e(TAG, "login:" + e);
        }
    }

    @Override
    public void onAccountSelected(User user) {
        // Picking an account only updates the selection and the shown name; login still waits for
        // the one-key button.
        selectedUser = user;
        usernameInput.setText(user.getUsername());
    }
}
