// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// What one request sends and where a downloaded file goes; HttpManager reads the fields.
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    final String uri;
    HttpMethod method = HttpMethod.GET;
    boolean useCookie = true;
    boolean asJsonContent;
    String bodyContent;
    final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    String saveFilePath;
    boolean autoResume;
    boolean autoRename;
    boolean cancelFast;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * false: the request sends no stored cookies and the answer's cookies are not kept.
     */
    public void setUseCookie(boolean useCookie) {
        this.useCookie = useCookie;
    }

    /**
     * true: the body content is sent as application/json.
     */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /**
     * The whole request body; when set, body parameters are not sent.
     */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    /**
     * A field of the form (application/x-www-form-urlencoded) body.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /**
     * Where a File result is saved.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * true: a partial file at the save path is continued with a Range request.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /**
     * true: the saved file is renamed to the file name in the answer's Content-Disposition.
     */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /**
     * true: cancel() also closes the connection at once.
     */
    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    @Override
    public String toString() {
        return method + " " + uri;
    }
}
