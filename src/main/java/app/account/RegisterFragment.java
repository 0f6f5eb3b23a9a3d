/*
 * Registration screen with two modes chosen by a radio group. Account mode is pre-filled with a
 * random name and numeric password; email mode needs a code sent to the address. onCheckedChanged
 * switches registerMode and the visible layout, and onClick sends the code or, once the agreement
 * box is checked, calls submitRegister. submitRegister lazily creates the account DAO and
 * LoginHelper, refuses when the daily limit was reached, validates the active mode's fields and
 * passes a UserLoginInfo to LoginHelper.login. A SendCodeTimer on the send button starts after a
 * successful code request and is cancelled on destroy.
 */
package app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltabex.plugin.R;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.AvoidMultipleClickUtil;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.ToastUtil;

import java.util.Random;

import app.login.LoginHelper;
import app.login.SendCodeTimer;
import app.model.UserLoginInfo;
import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.ScreenUtil;
import app.sdk.SocialUtil;
import storage.UserAccountDao;

public class RegisterFragment extends BaseKwFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private UserAccountDao userDao;
    private Button registerButton;
    private Button sendCodeButton;
    private TextView backToLoginText;
    private TextView privacyText;
    private CheckBox agreeCheckBox;
    private LinearLayout accountLayout;
    private LinearLayout emailLayout;
    private EditText emailInput;
    private EditText emailPasswordInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText emailCodeInput;
    /**
     * Set only when userDao is first created and never re-read here, so it holds for as long as
     * that DAO lives.
     */
    private boolean registrationBlocked;
    // 111: account registration, 222: email registration
    private int registerMode = 111;
    private SendCodeTimer codeTimer;
    private LoginHelper registerHelper;

    /**
     * Lazy creation; hasReachedDailyLimit runs only on this first call, so a later change is not
     * seen.
     */
    private void ensureUserDao() {
        if (null == userDao) {
            userDao = new UserAccountDao(that);
            registrationBlocked = userDao.hasReachedDailyLimit();
        }
    }

    /**
     * The helper is built on the shared DAO, so ensureUserDao must run first.
     */
    private void ensureRegisterHelper() {
        ensureUserDao();
        if (registerHelper == null) {
            registerHelper = new LoginHelper(userDao);
        }
    }

    private void submitRegister() {
        ensureRegisterHelper();
        if (registrationBlocked) {
            ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_reject_regist"));
            return;
        }
        // Account mode sends type 0 through the constructor; validateUsername gets true here,
        // while the login screen passes false.
        if (registerMode == 111) {
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (LoginHelper.validateUsername(username, password, true)) {
                UserLoginInfo userLoginInfo = new UserLoginInfo(0, username, password);
                registerHelper.login(that, true, userLoginInfo);
            }
        } else {
            // Email mode checks the address format, then a non-empty code, then the password; the
            // first failure shows its message and stops. The request type is 1.
            String email = emailInput.getText().toString().trim();
            String emailCode = emailCodeInput.getText().toString().trim();
            String emailPsw = emailPasswordInput.getText().toString().trim();
            if (!SocialUtil.isValidEmail(email)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
                return;
            }
            if (TextUtils.isEmpty(emailCode)) {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress_code"));
                return;
            }
            if (LoginHelper.validatePassword(emailPsw)) {
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                userLoginInfo.setType(1);
                userLoginInfo.setEmail(email);
                userLoginInfo.setPassword(emailPsw);
                userLoginInfo.setAuthCode(emailCode);
                registerHelper.login(that, true, userLoginInfo);
            }
        }
    }

    /**
     * Two random lowercase letters followed by a nine-digit number. Math.random() in [0,1) times 9
     * plus 1 lies in [1,10); times 10^8 it lies in [100000000, 1000000000), which fits in an int.
     * Example: letters k and q with random 0.5 give 5.5 × 10^8, so the result is "kq550000000".
     */
    private String generateRandomAccount() {
        String randomcode = "";
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        char ch1 = wordstr.charAt(new Random().nextInt(wordstr.length()));
        char ch2 = wordstr.charAt(new Random().nextInt(wordstr.length()));
        randomcode = randomcode + ch1 + ch2 + (int) ((Math.random() * 9 + 1) * Math.pow(10, 8));
        return randomcode;
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_regist");
    }

    @Override
    public void initView() {

        accountLayout = (LinearLayout) findViewById(R.id.ll_account_regist);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_dr);

        usernameInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_dr_username"));
        passwordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_dr_psw"));

        emailLayout = (LinearLayout) findViewById(R.id.ll_email_regist);
        emailInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email"));
        sendCodeButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_send_code"));
        // Guarded so a repeated initView does not replace a timer that may be counting down.
        if (codeTimer == null) {
            codeTimer = new SendCodeTimer(sendCodeButton);
        }

        emailCodeInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email_code"));
        emailPasswordInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email_psw"));
        registerButton = (Button) findViewById(ResourceUtil.getViewId(that, "bt_dr_enter_game"));
        backToLoginText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_dr_back_login"));
        agreeCheckBox = (CheckBox) findViewById(ResourceUtil.getViewId(that, "cb_dr_choose_xieyi"));
        privacyText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_dr_see_yinsi"));

        // The listener is attached before initView checks the first radio button, so that check
        // reaches onCheckedChanged and fills the account fields.
        radioGroup.setOnCheckedChangeListener(this);
        sendCodeButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backToLoginText.setOnClickListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        startActivity(707);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The mode follows the checked button's position, not its id: index 0 is account mode, any
        // other index is email mode.
        View rb = group.findViewById(checkedId);
        int idx = group.indexOfChild(rb);
        if (idx == 0) {
            // 账号注册
            registerMode = 111;
            emailLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);

            // Each switch back to account mode makes a new name and password, replacing whatever
            // was typed; the cursor goes to the end of the name.
            String randomAccount = generateRandomAccount();
            usernameInput.setText(randomAccount);
            passwordInput.setText(String.valueOf(CommonUtils.randomSixNumber()));
            usernameInput.setSelection(randomAccount.length());
        } else {
            registerMode = 222;
            accountLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailInput.requestFocus();

        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any branch, including send code and register.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (v == sendCodeButton) {
            String email = emailInput.getText().toString().trim();
            if (SocialUtil.isValidEmail(email)) {
                sendEmailCode(email);
            } else {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
                return;
            }
        } else if (v == registerButton) {
            if (agreeCheckBox.isChecked()) {
                submitRegister();
            } else {
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_read_registrationargreement"));
                return;
            }
        }
        else if (v == backToLoginText) {
            onBackPressed();
        } else if (v == privacyText) {
            //隐私
            String yszcUrl = ConfigStore.loadObject("yszc_status", String.class);
            // The privacy URL comes from ConfigStore key "yszc_status"; a missing or empty value
            // shows a toast instead of opening a blank page.
            if (TextUtils.isEmpty(yszcUrl)) {
                ToastUtil.showToast("url is empty！");
                return;
            }
            WebFragment.open(that, yszcUrl, ResourceUtil.getStringByName(that,"k9str_registrationargreement_yinsi"));
        }
    }

    private void sendEmailCode(String email) {
        // Request type 4 is sent with an empty second value. The server message is shown on every
        // success response. The countdown starts only for code 0; the null check skips it when
        // onDestroy has already cleared the timer.
        AccountApi.sendVerifyCode(that, 4, email, "", new LoadingCallback<BaseBeanResponse>(that) {
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                ToastUtil.showToast(error.getMessage());
            }

            @Override
            public void onSuccess(BaseBeanResponse result) {
                ToastUtil.showToast(result.getMsg());
                if (result.getCode() == 0 && codeTimer != null) {
                    codeTimer.start();
                } else {
                    LogUtil_Channel_Out.e(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling and nulling the timer before super stops the countdown, and makes a late code
        // response skip starting it.
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cleared with the view; ensureRegisterHelper rebuilds it on the next submit.
        registerHelper = null;
        super.onDestroyView();
    }

    @Override
    public void applyStatusBar() {
        // This screen only applies ScreenUtil's dialog width here.
        ScreenUtil.applyDialogWidth(that);
    }

}
