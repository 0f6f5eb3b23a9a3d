/*
 * Screen that resets the password with a verification code sent to the account's email. The email
 * layout shows the current address and a send button. sendVerificationCode asks AccountApi to send
 * a code and, on result code 0, hides that layout and shows the confirm layout with the code and
 * new-password fields. A confirm click is checked locally, then changePassword calls
 * AccountApi.resetPassword with the code and the email from KWSdk.userInfo. On code 0, the new
 * password is saved to KWSdk.userInfo, the SPUtil cache and UserAccountDao, the session id is
 * cleared, the screen finishes and the SDK forces a logout.
 */
package app.account;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 说明: 通过邮箱修改密码页面
 */
public class ChangePasswordByEmail extends BaseKwFragment implements View.OnClickListener {

    public ImageView backImage;//返回按钮
    /**
     * The two layouts are swapped by sendVerificationCode once a code has been sent: emailLayout
     * is hidden and confirmLayout is shown.
     */
    public LinearLayout emailLayout;
    public TextView emailText;//邮箱
    public Button sendCodeButton;//发验证码
    public LinearLayout confirmLayout;//确认框
    public EditText codeInput;//输入验证码
    public EditText newPasswordInput;//输入新密码
    public EditText confirmPasswordInput;//重复新密码
    public Button confirmButton;//确认

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_changepswbyemail");
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Back passes the fixed id 704 to FgmtFactory.startAndFinish rather than only closing this
        // screen.
        FgmtFactory.startAndFinish(that, 704);
    }

    @Override
    public void onClick(View view) {
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (view == backImage) {
            onBackPressed();
        } else if (view == sendCodeButton) {
            // Sending a code is a separate step; the confirm button only acts on what has been
            // typed into the confirm layout.
            sendVerificationCode();
        } else if (view == confirmButton) {
            String code = codeInput.getText().toString().trim();
            String newPassword = newPasswordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();
            // The code is only checked for being non-empty; whether it is valid is decided by the
            // resetPassword request.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress_code"));
                return;
            }
            // Both new fields get the length check before they are compared, so a short
            // confirmation shows the length toast rather than the mismatch toast.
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
            changePassword(code, newPassword, confirmPassword);
        }
    }

    /**
     * Returns true only for a non-empty string of 6 to 20 characters inclusive, with a separate
     * toast for empty and wrong-length input. For example, 6 passes and 21 fails.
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
        // Nothing is written while KWSdk.userInfo is null, so an older "cachedUserInfo" entry is
        // kept.
        UserInfo userInfo = KWSdk.userInfo;
        if (userInfo != null) {
            // 缓存登录成功的用户数据
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }

    public final void sendVerificationCode() {
        // The request uses the fixed type 3, the email from KWSdk.userInfo and an empty string.
        // The server message is toasted whatever the result code.
        AccountApi.sendVerifyCode(that, 3, KWSdk.userInfo.getEmail(), "",
                new LoadingCallback<BaseBeanResponse>(that) {
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        ToastUtil.showToast(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseBeanResponse result) {
                        ToastUtil.showToast(result.getMsg());
                        // Only code 0 moves to the confirm step. On other codes the email step
                        // stays visible, so the user can ask again.
                        if (result.getCode() == 0) {
                            emailLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public final void bindViews() {
        backImage = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        emailLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_show_email"));
        emailText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_account_email"));
        codeInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email"));
        sendCodeButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_send_code"));
        confirmLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_showconfirm"));
        confirmButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_confirm"));
        newPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_psw_new"));
        confirmPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_psw_new_confirm"));

        // The email is appended straight after the label with no separator, which again requires
        // KWSdk.userInfo to be set.
        emailText.setText(ResourceUtil.getStringByName(that, "k9str_currentemail") + KWSdk.userInfo.getEmail());
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String changeHint = ResourceUtil.getStringByName(that, "k9str_changeto_relogin");
                DialogUtil.showWarnDialog(that, changeHint);
            }
        }, 300);
    }

    /**
     * 调用重置密码，然后让用户进行重新登录
     */
    public final void changePassword(final String verifyCode, final String newPwd, final String confirmPwd) {
        // No old password is sent here: the verification code and the stored email go with the new
        // password and its confirmation.
        AccountApi.resetPassword(that, verifyCode, KWSdk.userInfo.getEmail(), newPwd, confirmPwd,
                new LoadingCallback<BaseBeanResponse>(that) {
                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        ToastUtil.showToast(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseBeanResponse result) {
                        // The message is shown before the code is checked, so it appears on
                        // failure too; a non-zero code changes nothing else.
                        ToastUtil.showToast(result.getMsg());
                        if (0 == result.getCode()) {
                            KWSdk.userInfo.setPassword(confirmPwd);
                            // The session id is emptied before cacheUserInfo runs, so the cached
                            // user info holds no session after a reset. ChangePassword keeps the
                            // session.
                            KWSdk.userInfo.setSession_id("");
                            cacheUserInfo();
                            User user = new User(KWSdk.userInfo.getUser_name(), confirmPwd);
                            user.setGamename(DeviceUtil.deviceMsg.appName);
                            // The stored account entry is updated with the new password and app
                            // name, so saved credentials match the reset.
                            new UserAccountDao(that).updateUser(user);
                            // The screen finishes first, and then forceLogout is called on the SDK
                            // instance.
                            that.finish();
                            KWSdk.getInstance().forceLogout();
                        }
                    }
                });
    }
}
