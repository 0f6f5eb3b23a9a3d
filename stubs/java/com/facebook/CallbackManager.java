// Stand-in for the Facebook SDK's CallbackManager. It is not the real library. It reads the answer the host gives
// to the login activity started by LoginManager: RESULT_OK with the extras "id", "name", "email" is a sign-in (its
// AccessToken becomes current), an "error" extra is a failed login, RESULT_CANCELED a cancelled one.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Set by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Answers whether the result was the login's and was handed to the callback. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra("error");
        String id = data == null ? null : data.getStringExtra("id");
        if (error != null) {
            loginCallback.onError(new FacebookAuthorizationException(error));
        } else if (resultCode == Activity.RESULT_OK && id != null) {
            AccessToken token = new AccessToken(id, data.getStringExtra("name"), data.getStringExtra("email"));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("Login result carries no user id"));
        }
        return true;
    }
}
