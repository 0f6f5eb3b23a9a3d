/*
 * Runs Google sign-in for login. initView reads the mode and origin from the intent. A cached
 * account with an id is used directly; otherwise a client requesting email is built and the
 * sign-in activity is launched. That result returns through onActivityResult to
 * handleSignInResult, and a usable account reaches handleSignedInAccount. In login mode it sends
 * id, email, display name and account.zad() to AccountApi with channel "1".
 */
package app.account;

import android.content.Intent;
import android.text.TextUtils;

import app.sdk.AccountApi;
import app.sdk.ResourceUtil;
import app.state.SdkState;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.ToastUtil;

/**
 * 说明： google sdk
 */

public class GoogleFgmt extends BaseKwFragment {
    /**
     * Request code passed to startActivityForResult.
     */
    public int requestCode = 555;
    /**
     * Set only when no cached account exists; startSignIn depends on it.
     */
    public GoogleSignInClient signInClient;

    public int where;
    public String loginType;


    public final void handleSignedInAccount(GoogleSignInAccount account) {
        // This value is logged here and also sent as the last login argument.
        String google_info = account.zad();
        LogUtil_Channel_Out.e(google_info);
        String thirdParty_id = account.getId();
        String email_str = account.getEmail();
        String name_str = account.getDisplayName();

        if (loginType.equals("KEY_BIND")) {
            // 绑定时不做处理
        } else if (loginType.equals("KEY_LOGIN")) {
            //请求登录
            AccountApi.loginThirdParty(that, "1", thirdParty_id, email_str, name_str, account.zad());
        }

    }

    public final void startSignIn() {
        startActivityForResult(signInClient.getSignInIntent(), requestCode);
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_facebook");
    }

    @Override
    public void initView() {
        loginType = getIntent().getStringExtra("GoogleFgmtKEY_TYPE");
        where = getIntent().getIntExtra("KEY_WHERE", 0);
        // Reusing the last signed-in account skips the Google UI entirely.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(that);
        if (account != null && !TextUtils.isEmpty(account.getId())) {
            handleSignedInAccount(account);
        } else {
            GoogleSignInOptions gso =
                    new GoogleSignInOptions
                            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();
             signInClient = GoogleSignIn.getClient(that, gso);

            startSignIn();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result delivered here is parsed as a Google sign-in result.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);

    }







    @Override
    public void onBackPressed() {

        if (where == 0) {
            //不知道从哪个页面来的
            return;
        }
        // Same origin routing as the Facebook screen: only 666 and 668 navigate.
        if (where == 666) {

            startActivity(666);
        } else if (where == 668) {

            startActivity(668);

        }

    }


    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // An account without an id is ignored and the fragment stays open.
            if (account == null || TextUtils.isEmpty(account.getId())) {

            } else {
                handleSignedInAccount(account);
            }

        } catch (ApiException e) {
            LogUtil_Channel_Out.e(e.toString());
            // Marks the shared SDK state as LoginEnd before the host activity closes.
            KWSdk.getInstance().sdkState = SdkState.LoginEnd;
            ToastUtil.showToast("Google Login Fail");
            that.finish();
        }
    }


}
