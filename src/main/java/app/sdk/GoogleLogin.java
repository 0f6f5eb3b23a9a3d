/*
 * Runs Google sign-in and forwards the account to AccountApi. startLogin launches the sign-in
 * screen with requestCode; the host activity then passes its result to handleActivityResult. That
 * method takes the account from the intent, and handleAccount binds or logs in with provider type
 * "1".
 */
package app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.ToastUtil;

public class GoogleLogin {

    /**
     * Result code for the sign-in screen; it differs from LineLogin's 556, so one onActivityResult
     * can serve both.
     */
    public static int requestCode = 555;

    public static void startLogin(Activity activity, String keyByRequest){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        GoogleSignInClient gsc = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = gsc.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }

    public static void handleActivityResult(Activity activity, String keyByRequest,
                                            int requestCode, int resultCode,
                                            Intent data){

        // Results with other request codes are ignored.
        if (requestCode == GoogleLogin.requestCode) {
            GoogleSignInAccount account = null;
            try {
                account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                // An account without an id is dropped without any message.
                if (account != null && !TextUtils.isEmpty(account.getId())) {
                    handleAccount(activity, account, keyByRequest);
                }
            } catch (ApiException e) {
                LogUtil_Channel_Out.e(e.toString());
                ToastUtil.showToast( "Google Login Fail");
            }
        }
    }

    /**
     * Uses the account's id, email and display name, with the output of zad() passed as the last
     * argument. "KEY_BIND" binds and "KEY_LOGIN" logs in; any other key does nothing.
     */
    public static void handleAccount(Activity activity,GoogleSignInAccount account, String keyByRequest){
        CLU.e("userinfo: " + account.zad());
        final String openId = account.getId();
        final String email = account.getEmail();
        final String name = account.getDisplayName();
        final String userInfoJson = account.zad();

        if(keyByRequest.equals("KEY_BIND")){
            AccountApi.bindThirdParty(activity, "1", openId, email, name, userInfoJson);
        }else if(keyByRequest.equals("KEY_LOGIN")){
            AccountApi.loginThirdParty(activity, "1", openId, email, name, userInfoJson);
        }
    }

}
