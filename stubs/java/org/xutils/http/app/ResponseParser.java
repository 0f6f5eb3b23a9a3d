// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// Made with its no-argument constructor for each request whose result type names it in @HttpResponse.
package org.xutils.http.app;

import java.lang.reflect.Type;

import org.xutils.http.request.UriRequest;

public interface ResponseParser<ResponseDataType> {

    /**
     * Before the request is sent (headers can still be set on the connection).
     */
    void beforeRequest(UriRequest request) throws Throwable;

    /**
     * After a 2xx answer has arrived, before its body is parsed.
     */
    void afterRequest(UriRequest request) throws Throwable;

    /**
     * @return the callback's result, of type resultType
     */
    Object parse(Type resultType, Class<?> resultClass, ResponseDataType result) throws Throwable;
}
