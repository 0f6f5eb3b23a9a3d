/*
 * Screen for resetting a forgotten password by email. The user requests a code, and a successful
 * send starts the resend countdown. The user then submits email, code and new password, which
 * resetPassword sends to AccountApi. On code 0 it shows a non-cancelable dialog whose button opens
 * fragment id 702 with the email attached and finishes the host. The DAO and LoginHelper are
 * created lazily, and the timer is cancelled and cleared in onDestroy.
 */
package app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.LoginHelper;
import app.login.SendCodeTimer;
import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ResourceUtil;
import app.sdk.ScreenUtil;
import app.sdk.SocialUtil;
import storage.UserAccountDao;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.AvoidMultipleClickUtil;
import com.garneria.common.utils.ToastUtil;

/**
 * 说明： 找回密码
 */
public class FindPasswordFgmt extends BaseKwFragment implements View.OnClickListener {


    public EditText emailInput;
    public EditText codeInput;
    public EditText passwordInput;
    public Button submitButton;
    public ImageView backImage;
    public SendCodeTimer countDownTimer;
    public Button sendCodeButton;



    public UserAccountDao accountDao;
    public LoginHelper loginHelper;

    /**
     * Creates the DAO once per fragment instance, bound to the host activity.
     */
    public final void ensureAccountDao() {

        if (accountDao == null) {
            accountDao = new UserAccountDao(that);
        }
    }

    /**
     * The DAO is built first because LoginHelper is constructed around it.
     */
    public final void ensureLoginHelper() {
        ensureAccountDao();

        if (loginHelper == null) {
            loginHelper = new LoginHelper(accountDao);
        }
    }


    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_find_psw");
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        emailInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email"));
        sendCodeButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_send_code"));
        // The null check keeps an existing timer if initView runs again, so a running countdown is
        // not replaced.
        if (countDownTimer == null) {
            countDownTimer = new SendCodeTimer(sendCodeButton);
        }
        codeInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email_code"));
        passwordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email_psw"));
        submitButton = (Button) findViewById(ResourceUtil.getViewId(that, "bt_dr_enter_game"));
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

    }





    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch, so one burst of taps cannot send two
        // requests.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (v == backImage) {
            onBackPressed();
            return;
        }
        if (v == sendCodeButton) {
            // Trimmed before validation, so surrounding spaces do not fail the email check.
            final String email = emailInput.getText().toString().trim();
            if (!SocialUtil.isValidEmail(email)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
                return;
            }

            // Returning after each handled view keeps later branches from running.
            sendVerificationCode(email);
            return;

        }

        if (v == submitButton) {
            submitReset();

        }


    }



    /**
     * Checks run in order: email, then code, then password, and only the first failure is
     * reported. The new password is passed twice, as both password and confirmation.
     */
    public final void submitReset() {
        ensureLoginHelper();
        String email = emailInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();
        String newPsw = passwordInput.getText().toString().trim();
        if (!SocialUtil.isValidEmail(email)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress_code"));
        } else {
            // resetPassword is reached only when validatePassword returns true.
            if (LoginHelper.validatePassword(newPsw)) {
                resetPassword(email, verifyCode, newPsw,newPsw);
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Back always opens fragment id 702, wherever this screen was opened from.
        startActivity(702);
    }



    @Override
    public void onDestroy() {
        // Stops the countdown and clears the field, so a later initView builds a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view; ensureLoginHelper rebuilds it on the next submit.
        loginHelper = null;
        super.onDestroyView();
    }

    @Override
    public void applyStatusBar() {
        // Sizes the host window as a dialog instead of applying a status bar style.
        ScreenUtil.applyDialogWidth(that);
    }



    public final void sendVerificationCode(final String email) {

        LoadingCallback<BaseBeanResponse> baseCallback = new LoadingCallback<BaseBeanResponse>(that) {


            @Override
            public void onSuccess(BaseBeanResponse info) {
                ToastUtil.showToast(info.getMsg());
                // The server message is shown whatever the result. The countdown starts only on
                // code 0, and only while the timer still exists, for example not after onDestroy
                // cleared it.
                if (info.getCode() == 0 && countDownTimer != null) {
                    countDownTimer.start();
                } else {
                    LogUtil_Channel_Out.e(info.getMsg());
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                ToastUtil.showToast(t.getMessage());
            }
        };
        //重新发送验证码
        AccountApi.sendVerifyCode(that, 3, email, "", baseCallback);

    }




    public final void resetPassword(final String email, String verifyCode, String newPsw, String confirmNewPsw) {
        LoadingCallback<BaseBeanResponse> baseCallback = new LoadingCallback<BaseBeanResponse>(that) {



            @Override
            public void onSuccess(BaseBeanResponse info) {
                ToastUtil.showToast(info.getMsg());
                // Only code 0 opens the success dialog; other codes just show the message toast
                // above.
                if (info.getCode() == 0) {
                    showResetSuccessDialog(that, ResourceUtil.getStringByName(that,"k9str_changeto_relogin"), email);
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                ToastUtil.showToast(t.getMessage());
            }
        };
        AccountApi.resetPassword(that, verifyCode, email, newPsw, confirmNewPsw, baseCallback);

    }


    public void showResetSuccessDialog(final Activity activity, String content, final String fromFindPsw) {
        // The styled dialog is shown first, then its window content is replaced with the simple
        // warning layout.
        final AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "k9stls_FloatDlg")).show();
        // Not cancelable, so the only way out is the button below.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(ResourceUtil.getLayoutId(activity, "kw9665_lay_simple_warn"));

        TextView tipTxv = window.findViewById(ResourceUtil.getViewId(activity, "tv_swdt_content"));
        tipTxv.setText(content);
        window.findViewById(ResourceUtil.getViewId(activity, "tv_swdt_know")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The email goes into the intent as the fromFindPsw extra, and the host activity
                // is finished after the next one starts.
                Intent intent = new Intent();
                intent.putExtra("fromFindPsw", fromFindPsw);
                FgmtFactory.startWithIntent(that, 702, intent);
                that.finish();
            }
        });
    }


}
