// Stand-in for the LINE SDK's LineApiResponseCode. It is not the real library.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR
}
