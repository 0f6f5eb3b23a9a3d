// Stand-in for the LINE SDK's LineLoginResult. It is not the real library.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineIdToken lineIdToken;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineIdToken = lineIdToken;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The signed-in user, or null unless the response code is SUCCESS. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    /** The ID token (its e-mail), or null unless the response code is SUCCESS. */
    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }
}
