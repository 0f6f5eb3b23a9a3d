/*
 * Runs the Facebook login or account-binding flow inside a hosted fragment. initView registers a
 * callback on the shared LoginManager, reads the requested mode from the intent and starts login
 * at once. The SDK result comes back through onActivityResult into callbackManager, which fires
 * onSuccess. A token then triggers a Graph "me" request, and its asynchronous reply is routed by
 * loginType to loginWithProfile or bindWithProfile. Both forward the profile to AccountApi with
 * the same channel argument.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.sdk.AccountApi;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.ToastUtil;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 说明： face book 验证第三方用户登录
 */

public class FacebookFgmt extends BaseKwFragment {

    /**
     * Created in initView and must exist before onActivityResult forwards results to it, or that
     * call hits a null field.
     */
    public CallbackManager callbackManager;

    /**
     * Holds "KEY_LOGIN" or "KEY_BIND" after initView, and any other value makes the Graph reply do
     * nothing. It starts empty so the equals calls in fetchProfile never run on null.
     */
    public String loginType = "";
    /**
     * Origin id from the KEY_WHERE extra, read by onBackPressed; 0 means none was given.
     */
    public int where;

    /**
     * Login starts only when the Facebook app package is installed, asking for public_profile and
     * email. Otherwise a localized toast is shown and the fragment stays open.
     */
    public final void startFacebookLogin() {
        boolean isExist = SocialUtil.isPackageInstalled(that, "com.facebook.katana");
        if (isExist) {
            LoginManager.getInstance().logInWithReadPermissions(that, Arrays.asList("public_profile", "email"));
        } else {
            ToastUtil.showToast(ResourceUtil.getStringByName(that, "k9str_facbooknot_install"));
        }
    }
    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_facebook");
    }

    @Override
    public void initView() {
        callbackManager = CallbackManager.Factory.create();
        // Registration comes before startFacebookLogin below, so the login result has a listener
        // when it returns.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A success without a token is dropped and no profile fetch happens.
                        if (loginResult.getAccessToken() != null) {
                            fetchProfile(loginResult.getAccessToken());
                        }
                    }

                    // Cancelling leaves the fragment as it is, with no toast or navigation.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil_Channel_Out.e("TAG："+exception.toString());
                    }
                });
        // Read into a local first, so the field keeps its empty default when the extra is missing.
        String loginType = getIntent().getStringExtra("FaceBookFgmtKEY_TYPE");
        where = getIntent().getIntExtra("KEY_WHERE", 0);
        //绑定 facebook,登录 facebook
        if (!TextUtils.isEmpty(loginType)) {
            this.loginType = loginType;
            startFacebookLogin();
        } else {
            // With no mode, a toast is shown and onBackPressed runs; that does nothing if
            // KEY_WHERE was also absent.
            ToastUtil.showToast("facebook param error");
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK decodes the result and calls the callback registered in initView.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void onBackPressed() {

        if (where == 0) {
            //不知道从哪个页面来的
            return;
        }
        // Only 666 and 668 navigate, so any other nonzero value also leaves the screen unchanged.
        if (where == 666) {

            startActivity(666);
        } else if (where == 668) {

            startActivity(668);

        }

    }

    /**
     * optString turns absent id, email or name into empty strings instead of failing. These values
     * and the full JSON go out as a third-party login with channel "2".
     */
    public final void loginWithProfile(final JSONObject object) {
        String thirdParty_id = object.optString("id");
        String email = object.optString("email");
        String name = object.optString("name");
        String object_json = object.toString();
        LogUtil_Channel_Out.e("Facebook 授权登录成功，用户信息：" + object_json);
        //请求登录
        AccountApi.loginThirdParty(that, "2", thirdParty_id, email, name, object_json);

    }

    /**
     * Same field extraction as loginWithProfile, but it calls the bind endpoint instead.
     */
    public final void bindWithProfile(final JSONObject object) {
        String thirdParty_id = object.optString("id");
        String email = object.optString("email");
        String name = object.optString("name");
        String object_json = object.toString();
        LogUtil_Channel_Out.e("Facebook 授权登录成功，用户信息：" + object_json);
        //请求绑定
        AccountApi.bindThirdParty(that, "2", thirdParty_id, email, name, object_json);

    }

    public final void fetchProfile(AccessToken accessToken) {
        // The callback runs when executeAsync completes and dispatches on loginType as it is at
        // that moment.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            final JSONObject object,
                            GraphResponse response) {
                        // Only the two known modes act; any other loginType ignores the reply.
                        if (loginType.equals("KEY_LOGIN")) {
                            loginWithProfile(object);
                        } else if (loginType.equals("KEY_BIND")) {
                            bindWithProfile(object);
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Without an explicit field list the Graph API returns only its default fields, so email
        // and the others would be missing.
        parameters.putString("fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();

    }


}
