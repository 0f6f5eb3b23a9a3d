// Stand-in for Google Play services' ApiException. It is not the real library.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
