// Stand-in for the Facebook SDK's GraphRequest (the "me" request only). It is not the real library: no network;
// it answers on the main thread with the user of the token (id, name, email), limited to the requested "fields".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No network call: the answer comes from the token's fields, and a null token
                // gives a null object.
                JSONObject object = token == null ? null : me();
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject me() {
        // Only id, name and email can be answered; any other requested field is left out.
        String fields = parameters.getString("fields", "id,name");
        List<String> wanted = Arrays.asList(fields.split(","));
        JSONObject object = new JSONObject();
        try {
            if (wanted.contains("id")) {
                object.putOpt("id", token.userId);
            }
            if (wanted.contains("name")) {
                object.putOpt("name", token.name);
            }
            if (wanted.contains("email")) {
                object.putOpt("email", token.email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
