// Stand-in for the Facebook SDK's AccessToken. It is not the real library: the token stands for the user the host
// signed in (see CallbackManager), and GraphRequest answers with that user.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    final String userId;
    final String name;
    final String email;

    AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }

    public String getUserId() {
        return userId;
    }
}
