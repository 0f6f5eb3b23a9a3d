// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// A request whose answer was not 2xx.
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    private final int code;

    public HttpException(int code, String detailMessage) {
        super("errorCode: " + code + ", msg: " + detailMessage);
        this.code = code;
    }

    /**
     * The HTTP status code of the answer.
     */
    public int getCode() {
        return code;
    }
}
