// Stand-in for the Facebook SDK's FacebookAuthorizationException: a login that failed. It is not the real library.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
