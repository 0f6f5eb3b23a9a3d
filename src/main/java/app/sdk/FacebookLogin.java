/*
 * Runs a Facebook login and passes the profile to AccountApi. login registers a callback on a new
 * CallbackManager; requestReadPermissions opens the login screen; and handleActivityResult must
 * receive the activity result so the callback fires. On success a Graph "me" request fetches id,
 * name and email. keyByRequest then decides whether that identity logs in or binds to the current
 * user.
 */
package app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLogin{
    /**
     * Created only in login, so login must run before handleActivityResult is called.
     */
    public CallbackManager callbackManager;

    public void login(final Activity activity, final String keyByRequest) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();

                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // With no profile object, an error toast is shown and
                                        // neither login nor bind runs.
                                        if (object == null) {
                                            ToastUtil.showToast(ResourceUtil.getStringByName(activity, "k9str_gift_error"));
                                            return;
                                        }
                                        // optString gives "" for a missing field, so a profile
                                        // without an email is sent with an empty email.
                                        String openId = object.optString("id");
                                        String email = object.optString("email");
                                        String name = object.optString("name");

                                        String userInfoJson = object.toString();
                                        CLU.e("Facebook 授权登录成功，用户信息：" + userInfoJson);

                                        // "KEY_LOGIN" logs in and "KEY_BIND" binds, both with
                                        // provider type "2"; any other key does nothing.
                                        if (keyByRequest.equals("KEY_LOGIN")) {
                                            AccountApi.loginThirdParty(activity, "2", openId, email, name, userInfoJson);
                                        } else if (keyByRequest.equals("KEY_BIND")) {
                                            AccountApi.bindThirdParty(activity, "2", openId, email, name, userInfoJson);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil_Channel_Out.e("TAG：");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil_Channel_Out.e("TAG：" + error.toString());

                        // An authorization error logs out any current token. If the error text is
                        // exactly the different-user message, permissions are requested again,
                        // which restarts the login.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }

                            if (error.toString().equals("User logged in as different Facebook user.")) {
                                requestReadPermissions(activity);
                            }
                        }
                    }
                });
    }

    /**
     * Opens the login screen asking for the public profile and email.
     */
    public void requestReadPermissions(Activity activity) {
        List<String> permissions = Arrays.asList("public_profile", "email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
