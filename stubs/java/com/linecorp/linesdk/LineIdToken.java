// Stand-in for the LINE SDK's LineIdToken (only the e-mail claim). It is not the real library.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
