/*
 * Screen where a logged-in user changes the password by typing the old one and the new one twice.
 * bindViews wires the views, shows the account name from KWSdk.userInfo and posts a warning dialog
 * 300 ms later. A confirm click is checked locally in onClick and validatePassword, and then
 * changePassword sends the request through AccountApi. On result code 0, the new password is
 * written to KWSdk.userInfo, the SPUtil cache and the UserAccountDao store, the screen finishes
 * and the SDK forces a logout.
 */
package app.account;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AvoidMultipleClickUtil;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;

import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.DialogUtil;
import app.sdk.ResourceUtil;
import storage.UserAccountDao;

/**
 * 说明: 通过原密码修改密码页面
 */
public class ChangePassword extends BaseKwFragment implements View.OnClickListener {

    public ImageView backImage;
    public TextView accountText;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button confirmButton;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_changepsw");
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Back passes the fixed id 696 to FgmtFactory.startAndFinish instead of only closing this
        // screen.
        FgmtFactory.startAndFinish(that, 696);
    }

    @Override
    public void onClick(View view) {
        // Taps that AvoidMultipleClickUtil reports as too fast are dropped, so a quick double tap
        // cannot send two change requests.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (view == backImage) {
            onBackPressed();
        } else if (view == confirmButton) {
            // Inputs are trimmed before any check, so spaces around a password are neither
            // validated nor sent: "  abc123 " becomes "abc123".
            String oldPassword = oldPasswordInput.getText().toString().trim();
            String newPassword = newPasswordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();
            // The old password only has to be non-empty here; whether it is correct is left to the
            // changePassword request.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_changepass_oldpass"));
                return;
            }
            // Each new field is validated on its own before they are compared, so an empty or
            // too-short confirmation shows the empty or length toast, not the mismatch toast.
            if (!validatePassword(newPassword)) {
                return;
            }
            if (!validatePassword(confirmPassword)) {
                return;
            }
            if (!TextUtils.equals(newPassword, confirmPassword)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_new_old_confirm"));
                return;
            }
            changePassword(oldPassword, newPassword, confirmPassword);
        }
    }

    /**
     * Returns true only for a non-empty string of 6 to 20 characters inclusive, and shows a toast
     * for each failure. Lengths 6 and 20 pass; 5 and 21 fail. Length is String.length, which
     * counts UTF-16 units.
     */
    public boolean validatePassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_loginhelper_pass_noempty"));
            return false;
        }
        if (pwd.length() >= 6 && pwd.length() <= 20) {
            return true;
        }
        ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_loginhelper_passlength"));
        return false;
    }

    /**
     * 缓存用户数据到文件中
     */
    public void cacheUserInfo() {
        // When the static KWSdk.userInfo is null, nothing is written and the earlier
        // "cachedUserInfo" entry stays as it was.
        UserInfo userInfo = KWSdk.userInfo;
        if (userInfo != null) {
            // 缓存登录成功的用户数据
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }

    public final void bindViews() {
        backImage = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        accountText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_account"));
        // KWSdk.userInfo must already be set when the screen opens; the account line is filled
        // only when a user name exists.
        if (!TextUtils.isEmpty(KWSdk.userInfo.getUser_name())) {
            String account = ResourceUtil.getStringByName(that, "k9str_account") + ":" + KWSdk.userInfo.getUser_name();
            accountText.setText(account);
        }
        oldPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_psw_old"));
        newPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_psw_new"));
        confirmPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_psw_new_confirm"));
        confirmButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_confirm"));

        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The dialog is posted 300 ms after binding rather than shown at once; new Handler() uses
        // the looper of the thread running bindViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String changeHint = ResourceUtil.getStringByName(that, "k9str_changeto_relogin");
                DialogUtil.showWarnDialog(that, changeHint);
            }
        }, 300);
    }

    /**
     * 调用修改密码，然后让用户进行重新登录
     */
    public final void changePassword(final String oldPwd, final String newPwd, final String confirmPwd) {
        // Failures show the exception message after the LoadingCallback base onError has run;
        // successes are handled below.
        AccountApi.changePassword(that, oldPwd, newPwd, confirmPwd, new LoadingCallback<BaseBeanResponse>(that) {
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                ToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(BaseBeanResponse result) {
                // Only code 0 changes local state. Any other code just shows the server message
                // and leaves the screen open for another try.
                if (0 == result.getCode()) {
                    ToastUtil.showToast(result.getMsg());
                    // confirmPwd equals newPwd because onClick compared them. It must be set on
                    // the in-memory user before cacheUserInfo serialises that object.
                    KWSdk.userInfo.setPassword(confirmPwd);
                    cacheUserInfo();
                    User user = new User(KWSdk.userInfo.getUser_name(), confirmPwd);
                    user.setGamename(DeviceUtil.deviceMsg.appName);
                    // The stored account entry is rebuilt from the current user name, the new
                    // password and the app name from DeviceUtil, so the saved credentials match
                    // the change.
                    new UserAccountDao(that).updateUser(user);
                    // The screen finishes first, and then forceLogout is called on the SDK
                    // instance.
                    that.finish();
                    KWSdk.getInstance().forceLogout();
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }
        });
    }
}
