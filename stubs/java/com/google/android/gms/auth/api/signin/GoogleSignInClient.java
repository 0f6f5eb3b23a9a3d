// Stand-in for Google Sign-In's GoogleSignInClient. It is not the real library: the sign-in intent has the action
// SIGN_IN_ACTION (and the "requestEmail" extra); the host answers it with the extras "id", "email", "displayName".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.stub.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).putExtra("requestEmail", options.requestEmail);
    }
}
