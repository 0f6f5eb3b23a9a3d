/*
 * Runs a Line login and hands a successful result to AccountApi.loginThirdParty with provider type
 * "3". login reads the channel id from the game config and starts the login screen; the host
 * activity must then pass its result to handleActivityResult.
 */
package app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.ToastUtil;
import com.garneria.oinner.AppInitUtil;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class LineLogin{
    /**
     * Result code for the login screen; it differs from GoogleLogin's 555.
     */
    public static int requestCode = 556;


    public static void login(Activity activity){
        try {
            // A missing or empty "lineAppId" shows a toast and stops before any screen opens.
            String lineKey = AppInitUtil.gameConfig.map.get("lineAppId");
            if(TextUtils.isEmpty(lineKey)){
                ToastUtil.showToast( "请配置Line登录Key");
                return;
            }

            // Asks for the profile, OpenID and email scopes; the email is read later from the ID
            // token.
            Intent loginIntent = LineLoginApi.getLoginIntent(activity, lineKey,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                            .build());
            activity.startActivityForResult(loginIntent, requestCode);
        } catch (Exception e) {
            LogUtil_Channel_Out.e("ERROR" + e.toString());
        }
    }

    /**
     * Results with other request codes are ignored, and any non-success response code is only
     * logged.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LineLogin.requestCode) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            // The Line user id is sent as connect_id, together with the ID token email and the
            // display name; the last argument is null.
            AccountApi.loginThirdParty(activity, "3", result.getLineProfile().getUserId(),
                    result.getLineIdToken().getEmail(),
                    result.getLineProfile().getDisplayName(), null);
        } else {
            LogUtil_Channel_Out.e("Line login: " + result.getResponseCode());
        }
    }

}
