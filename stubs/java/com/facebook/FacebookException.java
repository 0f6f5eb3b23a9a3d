// Stand-in for the Facebook SDK's FacebookException. It is not the real library.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }

    /** The bare message, which callers compare. */
    @Override
    public String toString() {
        return getMessage();
    }
}
