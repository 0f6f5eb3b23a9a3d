/*
 * Username and password login screen. initView binds views and listeners, then fills the fields
 * from the newest stored account and any "fromFindPsw" extra. A watcher on the username copies the
 * saved password of a matching stored account into the password field. doLogin validates the input
 * and posts signed parameters to the login URL. On response code 0 it publishes the user in
 * KWSdk.userInfo, caches it as JSON, records statistics, saves the account locally, closes the
 * screen and starts the SDK login flow. userDao is created in loadLastUser and shared by the
 * watcher and the account dropdown.
 */
package app.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.List;
import java.util.TreeMap;

import config.ApiUrls;
import app.login.AccountDropdown;
import app.login.LoginHelper;
import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import app.sdk.DialogUtil;
import app.sdk.ResourceUtil;
import storage.UserAccountDao;
import app.ui.dialog.DeviceInfoHelper;

public class LoginFragment extends BaseKwFragment implements View.OnClickListener, AccountDropdown.AccountSelectListener {

    private static final String TAG = "r";

    private UserAccountDao userDao;
    private ImageView backIcon;
    private ImageView accountIcon;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView forgotPasswordText;
    private Button loginButton;
    private TextView registerLink;
    private RadioButton accountListRadio;
    private LinearLayout showPasswordLayout;
    private AccountDropdown accountListPopup;
    private User lastUser;
    /**
     * Starts at 1, so the fifth tap is the first to see a multiple of 5; then the tenth, and so
     * on.
     */
    private int clickCount = 1;
    private ILoading loadingDialog;

    private void bindViews() {
        backIcon = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        accountIcon = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_lcl_accountp"));
        usernameInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_dcl_username"));
        passwordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_dcl_psw"));
        forgotPasswordText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_fp"));
        loginButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_enter_game"));
        registerLink = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_register"));
        accountListRadio = (RadioButton) findViewById(ResourceUtil.getViewId(that, "rb_dcl_account_list"));
        showPasswordLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_show_pw"));
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        accountIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        accountListRadio.setOnClickListener(this);
        usernameInput.addTextChangedListener(usernameWatcher);
    }


    /**
     * Treats the last entry from queryAllUsers as the newest account. userDao must be assigned
     * before the setText calls, because the watcher attached in bindListeners reads it as soon as
     * the username changes.
     */
    private void loadLastUser() {
        userDao = new UserAccountDao(that);
        List<User> allUsers = userDao.queryAllUsers();
        if (allUsers != null && allUsers.size() > 0) {
            User newestUser = allUsers.get(allUsers.size() - 1);
            lastUser = newestUser;
            if (newestUser != null) {
                usernameInput.setText(lastUser.getUsername());
                // The watcher has already filled the password for this name; an empty stored
                // password leaves whatever it put there.
                if (!TextUtils.isEmpty(lastUser.getPassword())) {
                    passwordInput.setText(lastUser.getPassword());
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_normal_login");
    }

    @Override
    public void onClick(View v) {
        // every fifth tap on the account icon shows the device info
        if (v == accountIcon) {
            if (clickCount % 5 == 0) {
                DeviceInfoHelper.showDeviceInfo(that);
            }
            clickCount++;
        }
        // The device info counter runs before this guard, so rapid taps on the icon still count
        // toward the fifth tap.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (v == backIcon) {
            onBackPressed();
        } else if (v == accountListRadio) {
            if (accountListPopup == null) {
                accountListPopup = new AccountDropdown();
            }
            // The popup is created once and reused; the listener is reset on each show so a
            // selection reaches onAccountSelected.
            accountListPopup.setListener(this);
            accountListPopup.show(that, userDao, showPasswordLayout, accountListRadio, usernameInput, false, null);
        } else if (v == forgotPasswordText) {
            startActivity(717);
        } else if (v == loginButton) {
            doLogin();
        } else if (v == registerLink) {
            startActivity(668);
        }
    }

    @Override
    public void onAccountSelected(User user) {
        lastUser = user;
        // Setting the username fires usernameWatcher, which fills the password of the stored
        // account with that name.
        usernameInput.setText(lastUser.getUsername());
    }

    @Override
    public void onBackPressed() {
        startActivity(707);
    }

    @Override
    public void initView() {
        bindViews();
        bindListeners();
        loadLastUser();
        String fromFindPsw = that.getIntent().getStringExtra("fromFindPsw");
        // After password recovery the username is replaced and the password cleared. The clear
        // must come after setText, because setText lets the watcher fill a stored password first.
        if(!TextUtils.isEmpty(fromFindPsw)){
            usernameInput.setText(fromFindPsw);
            passwordInput.setText("");
        }
    }

    /**
     * Both fields are trimmed before validation and sending. validateUsername gets false here,
     * while registration passes true. A failed check returns before the loading dialog appears.
     */
    private void doLogin() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (!LoginHelper.validateUsername(username, password, false)) {
            return;
        }
        loadingDialog = DialogUtil.showLoading(that);
        // toSignedMap yields a TreeMap, whose keys stay sorted; mode is always "1", and device
        // info is added alongside the credentials.
        TreeMap<String, String> params = SignedParams.create()
                .addParam("user_name", username)
                .addParam("password", password)
                .addParam("mode", "1")
                .addDeviceInfo()
                .toSignedMap();

        JsonRequest.postJson(ApiUrls.loginUrl, params,
                new LoadingCallback<BaseBeanResponse<UserInfo>>() {
                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        // On a transport error the dialog is closed and a generic message shown;
                        // the screen stays open for another try.
                        super.onError(e, isOnCallback);
                        CommonUtils.closeLoadingDlg(loadingDialog);
                        ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_gift_error"));
                    }

                    @Override
                    public void onSuccess(BaseBeanResponse<UserInfo> result) {
                        // Only code 0 counts as success; any other code closes the dialog and
                        // shows the server's message, leaving the fields as typed.
                        if (result.getCode() == 0) {
                            UserInfo userInfo = result.getData();
                            // The typed password is copied into the returned UserInfo so it is
                            // cached and saved with the account below.
                            if (!TextUtils.isEmpty(password)) {
                                userInfo.setPassword(password);
                            }
                            setLoginUserInfo(userInfo);
                            dismissAndFinish();

                        } else {
                            CommonUtils.closeLoadingDlg(loadingDialog);
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                });
    }

    /**
     * The dialog is closed before the activity finishes, and startLoginFlow is called last, after
     * finish.
     */
    private void dismissAndFinish() {
        CommonUtils.closeLoadingDlg(loadingDialog);
        that.finish();
        KWSdk.getInstance().startLoginFlow();
    }

    /**
     * KWSdk.userInfo is set before cacheUserInfo, which reads it. Statistics and the local save
     * sit in separate try blocks, so a failure in either only logs and does not stop the other or
     * the finish that follows.
     */
    private void setLoginUserInfo(UserInfo userInfo) {
        KWSdk.userInfo = userInfo;
        cacheUserInfo();
        try {
            ThirdStatisticsManager.login(userInfo.getUser_id());
        } catch (Exception e) {
            Log.e(TAG, "统计登注:" + e);
        }
        try {
            // The record holds the name, password, app name from DeviceUtil, user id and session
            // id; loadLastUser and the watcher read such records back.
            User user = new User(userInfo.getUser_name(), userInfo.getPassword());
            user.setGamename(DeviceUtil.deviceMsg.appName);
            user.setUserid(userInfo.getUser_id());
            user.setSessionid(userInfo.getSession_id());
            new UserAccountDao(that).addUser(user);
        } catch (Exception e) {
            Log.e(TAG, "login:" + e);
        }
    }

    public void cacheUserInfo() {
        // Skips the write when no user is set, so null never replaces the stored "cachedUserInfo"
        // value.
        if (KWSdk.userInfo != null) {
            SPUtil.putObjectAsJsonStr("cachedUserInfo", KWSdk.userInfo);
        }
    }


    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // An empty username returns early and leaves the password untouched; a name with no
            // stored account clears the password instead.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            User user = userDao.findUser(s.toString());
            if (user != null) {
                passwordInput.setText(user.getPassword());
                passwordInput.setSelection(passwordInput.length());
            } else {
                passwordInput.setText("");
            }
        }
    };

}
