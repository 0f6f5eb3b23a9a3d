// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// One request in flight, as the response parser sees it.
package org.xutils.http.request;

import java.net.HttpURLConnection;

import org.xutils.http.RequestParams;

public class UriRequest {

    private final RequestParams params;
    private final HttpURLConnection connection;

    public UriRequest(RequestParams params, HttpURLConnection connection) {
        this.params = params;
        this.connection = connection;
    }

    public RequestParams getParams() {
        return params;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }
}
