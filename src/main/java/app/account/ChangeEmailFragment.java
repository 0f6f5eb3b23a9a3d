/*
 * Changes the account email in two steps. bindViews shows the current address from the shared
 * KWSdk.userInfo. The send button checks the typed address and asks AccountApi for a code; on
 * success the current-email layout is hidden and the confirm layout is shown. The confirm button
 * sends the code with the old and new addresses. On success the new address is written into
 * KWSdk.userInfo, cached through SPUtil, and the screen leaves through onBackPressed.
 * KWSdk.userInfo must be set before this screen opens, because it is read without a null check.
 */
package app.account;

import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;

/**
 * 更改邮箱的视图
 */
public class ChangeEmailFragment extends BaseKwFragment implements View.OnClickListener {


    public ImageView backImage; //返回按钮
    public LinearLayout showEmailLayout; //显示当前邮箱LinearLayout
    public TextView accountEmailText; //显示当前绑定的邮箱
    public EditText emailInput; //输入邮箱的 EditText
    public Button sendCodeButton; //发送验证码的Button
    public LinearLayout confirmLayout; //确认验证码的LinearLayout
    public TextView confirmEmailText; //显示确认邮箱到什么邮箱 的TextView
    public EditText codeInput; //输入邮箱接收的验证码的EditText
    public Button confirmButton; //确认的按钮


    @Override
    public int getLayoutResId() {
        // The layout and every view id are looked up by name at runtime through ResourceUtil, so
        // the names used here must exist in the host's resources.
        return ResourceUtil.getLayoutId(that, "kw9665_lay_change_email");
    }


    @Override
    public void initView() {
        // Everything this screen needs is set up in bindViews. No request is made until a button
        // is pressed.
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Leaving hands control to FgmtFactory with screen id 704 instead of popping a stack. Both
        // the back icon and a successful confirm come through here.
        FgmtFactory.startAndFinish(that, 704);
    }

    @Override
    public void applyStatusBar() {
        // Only defers to the base, so this screen keeps the dialog-width sizing that title-bar
        // screens drop.
        super.applyStatusBar();
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // With no user loaded nothing is written. Otherwise the whole object is stored as JSON
        // under "cachedUserInfo", replacing any earlier copy.
        if (KWSdk.userInfo != null) {
            SPUtil.putObjectAsJsonStr("cachedUserInfo", KWSdk.userInfo);
        }
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        backImage = (ImageView) findViewById(ResourceUtil.getViewId(that, "back_img"));
        showEmailLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_show_email"));
        accountEmailText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_account_email"));
        emailInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_email"));
        sendCodeButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_send_code"));
        confirmLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_showconfirm"));
        confirmEmailText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_confirmemail"));
        codeInput = (EditText) findViewById(ResourceUtil.getViewId(that, "et_emailcode"));
        confirmButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_confirm"));

        // The label shows the prefix string followed directly by the current address, with no
        // separator added here.
        accountEmailText.setText(ResourceUtil.getStringByName(that, "k9str_currentemail") + KWSdk.userInfo.getEmail());
        // One listener serves all three buttons, and onClick tells them apart by reference.
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == backImage) { //退出
            onBackPressed();

        } else if (v == sendCodeButton) { //发送验证码
            // Only the newly typed address is validated; the current address is sent along as it
            // is.
            final String email = KWSdk.userInfo.getEmail(); //当前邮箱地址
            final String enterEmail = emailInput.getText().toString().trim(); //用户输入的邮箱地址
            if (!SocialUtil.isValidEmail(enterEmail)) { //判断是否有效的邮箱
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress"));
                // An invalid address stops here with a toast, and no request is sent.
                return;
            }
            requestEmailCode(email, enterEmail);

        } else if (v == confirmButton) { //确认
            final String code = codeInput.getText().toString().trim(); //用户输入的验证码
            // Only emptiness is checked here; whether the code is correct is left to the server.
            if (TextUtils.isEmpty(code)) {  //验证码为空判断
                ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_correctemailaddress_code"));
                return;
            }
            confirmEmailCode(code);
        }

    }

    /**
     * Step one of the flow. A response code of 0 moves the screen to the confirm step and shows
     * the target address. Any other code shows the server message and keeps the user on step one,
     * so they can correct the address and send again.
     */
    public final void requestEmailCode(final String email, final String enterEmail) {
        AccountApi.sendVerifyCode(that, 2, email, enterEmail,
                new LoadingCallback<BaseBeanResponse>(that) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The base callback handles the error first, then the exception message is
                        // shown as a toast.
                        super.onError(ex, isOnCallback);
                        ToastUtil.showToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseBeanResponse result) {
                        if (result.getCode() == 0) {
                            showEmailLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.VISIBLE);
                            // The host activity is taken through the static accessor, because
                            // inside the anonymous callback "that" is not reachable by its short
                            // form.
                            confirmEmailText.setText(ResourceUtil.getStringByName(getHostActivity(ChangeEmailFragment.this), "k9str_changeemail") + enterEmail);
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }
                });
    }

    public final void confirmEmailCode(final String code) {
        final String email = KWSdk.userInfo.getEmail(); //当前邮箱地址
        // Both addresses are read fresh when confirm is pressed, taken from KWSdk.userInfo and the
        // input field.
        final String enterEmail = emailInput.getText().toString().trim(); //用户输入的邮箱地址
        AccountApi.verifyEmail(that, "2", code, email, enterEmail,
                new LoadingCallback<BaseBeanResponse>(that) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtil.showToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseBeanResponse result) {
                         if (result.getCode() == 0) {
                             ToastUtil.showToast(result.getMsg());
                             // The shared user object is changed in place, so the new email is
                             // visible to any code holding KWSdk.userInfo. Saving before leaving
                             // keeps the cached copy in line with memory.
                             UserInfo user = KWSdk.userInfo;
                             user.setEmail(enterEmail);
                             KWSdk.userInfo= user;
                             saveUserInfo();
                             onBackPressed();
                         } else {
                           // On a nonzero code the confirm layout stays up, so the user can enter
                           // the code again.
                           ToastUtil.showToast(result.getMsg());
                            }
                    }
                });
    }

    /**
     * Static accessors that hand out this fragment's views and host to code outside the instance.
     */
    public static TextView getConfirmEmailText(ChangeEmailFragment fgmt) {
        return fgmt.confirmEmailText;
    }

    public static LinearLayout getConfirmLayout(ChangeEmailFragment fgmt) {
        return fgmt.confirmLayout;
    }

    public static LinearLayout getShowEmailLayout(ChangeEmailFragment fgmt) {
        return fgmt.showEmailLayout;
    }

    public static Activity getHostActivity(ChangeEmailFragment fgmt) {
        return fgmt.that;
    }
}
