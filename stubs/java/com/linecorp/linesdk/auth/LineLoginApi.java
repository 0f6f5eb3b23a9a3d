// Stand-in for the LINE SDK's LineLoginApi. It is not the real library. The login intent has the action
// LOGIN_ACTION, with the extras "channelId" and "scopes" (the scope codes); the host answers it. The answer is read
// by getLoginResultFromIntent: an "error" extra is AUTHENTICATION_AGENT_ERROR, an "id" extra (with "displayName"
// and "email") is SUCCESS, anything else (no data included) is CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public class LineLoginApi {
    public static final String LOGIN_ACTION = "com.linecorp.linesdk.stub.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<String>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(LOGIN_ACTION).putExtra("channelId", channelId).putStringArrayListExtra("scopes", scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data != null && data.getStringExtra("error") != null) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null);
        }
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(id, data.getStringExtra("displayName")),
                new LineIdToken(data.getStringExtra("email")));
    }
}
