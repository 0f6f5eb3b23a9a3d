/*
 * Binds an email to the current account in two server steps. sendVerifyCode requests a code for a
 * validated address and starts the countdown on success. verifyCode then submits the typed code
 * with the address and, on result code 0, stores the email in KWSdk.userInfo, caches it through
 * SPUtil and leaves the screen. The fromLogin intent flag decides which header icon shows and
 * where leaving goes: showLoginSuccess, or screen code 696. codeTimer is created once in initView
 * and cancelled and cleared in onDestroy.
 */
package app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.SendCodeTimer;
import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.AvoidMultipleClickUtil;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;

/**
 * Bind Email Account interface
 */
public class BindEmailActivity extends BaseKwFragment implements View.OnClickListener {


    //back Button
    public ImageView backImg;
    //current account
    public TextView accountText;
    //email
    public EditText emailEdit;
    //email code
    public EditText codeEdit;
    //send code Button
    public Button sendCodeButton;
    //confirm Button
    public Button confirmButton;
    //count down send verify code
    public SendCodeTimer codeTimer;

    /**
     * Read from the fromLogin extra, defaulting to false. When true, the back icon is hidden, the
     * close icon is shown, and onBackPressed calls showLoginSuccess instead of passing 696.
     */
    public boolean fromLogin;

    /**
     * Writes the whole in-memory user, including a just-set email, as JSON under the
     * cachedUserInfo key. With a null user nothing is written.
     */
    public void cacheUserInfo() {
        UserInfo userInfo = KWSdk.userInfo;
        if (userInfo != null) {
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }

    @Override
    public void applyStatusBar() {
        super.applyStatusBar();
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that,"kw9665_lay_bind_email");
    }

    public ImageView closeImg;

    @Override
    public void initView() {
        // Must be read before bindViews, which uses it to choose the visible header icon.
        fromLogin = getIntent().getBooleanExtra("fromLogin", false);
        bindViews();
        // A null or empty user name leaves the label with its layout text.
        if (!TextUtils.isEmpty(KWSdk.userInfo.getUser_name())) {
            accountText.setText(KWSdk.userInfo.getUser_name());
        }
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        // The null check keeps a single timer across repeated initView calls. The timer is built
        // after bindViews, so sendCodeButton has already been found.
        if (codeTimer == null) {
            codeTimer = new SendCodeTimer(sendCodeButton);
        }
    }

    public final void bindViews() {
        backImg = (ImageView) findViewById(ResourceUtil.getViewId(that,"back_img"));
        closeImg =  (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_be_close"));
        if (fromLogin) {
            backImg.setVisibility(View.GONE);
            closeImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.GONE);
        }

        accountText = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_account"));
        emailEdit = (EditText) findViewById(ResourceUtil.getViewId(that,"et_email"));
        codeEdit = (EditText) findViewById(ResourceUtil.getViewId(that,"et_emailcode"));
        sendCodeButton = (Button) findViewById(ResourceUtil.getViewId(that,"btn_send_code"));
        confirmButton = (Button) findViewById(ResourceUtil.getViewId(that,"btn_confirm"));
    }

    @Override
    public void onBackPressed() {
        // Example: when opened with fromLogin true, the back icon, the close icon and the system
        // back key all finish this screen and call showLoginSuccess. Otherwise they pass 696.
        if (fromLogin){
            that.finish();
            KWSdk.getInstance().showLoginSuccess();
        }else {
            FgmtFactory.startAndFinish(that, 696);
        }
    }

    @Override
    public void onClick(View v) {
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (v == backImg) {
            onBackPressed();
        } else if(v==closeImg) {
            onBackPressed();
        }else if (v == sendCodeButton) {
            // The address is trimmed before validation and sending. An invalid address shows a
            // toast and sends nothing.
            String email = emailEdit.getText().toString().trim();
            if (!SocialUtil.isValidEmail(email)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
                return;
            }
            sendVerifyCode(email);
        } else if (v == confirmButton) {
            // Locally the code is only checked for being empty; whether it is correct is decided
            // by the server's response.
            String emailCode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(emailCode)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress_code"));
                return;
            }
            verifyCode(emailCode);
        }
    }

    @Override
    public void onDestroy() {
        if (codeTimer != null) {
            // Cancelling stops any running countdown before the base teardown runs.
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    public final void verifyCode(String emailcode) {
      // The address is read again from the field at confirm time. If it is edited after sending,
      // the new text is submitted with the code sent to the old one.
      final String email = emailEdit.getText().toString().trim();
        AccountApi.verifyEmail(that, "1", emailcode, email, "", new LoadingCallback<BaseBeanResponse>(that) {
            @Override
            public void onSuccess(BaseBeanResponse result) {
                // The server message is shown whatever the result; only code 0 changes state.
                ToastUtil.showToast(BindEmailActivity.this.that, result.getMsg());
                if (result.getCode() == 0) {
                    // The email is set on the shared userInfo object and cached before
                    // onBackPressed, so the next screen reads the bound email.
                    UserInfo userinfo = KWSdk.userInfo;
                    userinfo.setEmail(email);
                    KWSdk.userInfo = userinfo;
                    BindEmailActivity.this.cacheUserInfo();
                    BindEmailActivity.this.onBackPressed();
                }
            }
        });
    }


    public final void sendVerifyCode(String email) {
        AccountApi.sendVerifyCode(that, 1, email, "", new LoadingCallback<BaseBeanResponse>(that) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Base error handling runs first, then the exception message is shown. The
                // countdown is not started.
                super.onError(ex, isOnCallback);
                ToastUtil.showToast(ex.getMessage());
            }

            @Override
            public void onSuccess(BaseBeanResponse result) {
                ToastUtil.showToast(result.getMsg());
                // The countdown starts only on code 0, so a failed send leaves the button usable. A
                // screen destroyed before the answer has no timer left.
                if (result.getCode() == 0 && codeTimer != null) {
                    codeTimer.start();
                } else {
                    // A non-zero code is logged with its server message, and so is a code 0 that
                    // arrives after the timer was cleared.
                    LogUtil_Channel_Out.e(result.getMsg());
                }
            }
        });
    }


}
