// Stand-in for Google Sign-In's GoogleSignIn entry point. It is not the real library: it reads the account from the
// host's answer to the sign-in intent (extras "id", "email", "displayName") and remembers the last one in memory.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** A completed task: the account in the result, or an ApiException when the result carries none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException("Sign-in result carries no account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra("email"),
                data.getStringExtra("displayName"));
        synchronized (GoogleSignIn.class) {
            lastAccount = account;
        }
        return new Task<GoogleSignInAccount>(account, null);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
