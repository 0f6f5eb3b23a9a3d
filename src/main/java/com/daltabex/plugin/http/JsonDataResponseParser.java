/*
 * Gives xUtils a response parser that logs the requested type and raw body, then deserializes the
 * body with Gson into resultType; the request hooks do nothing.
 */
package com.daltabex.plugin.http;

import com.google.gson.Gson;
import com.garneria.common.utils.CLU;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonDataResponseParser implements ResponseParser<String> {


    @Override
    public void beforeRequest(UriRequest request) {
    }



    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        CLU.i("BaseEasyCallback：type:" + resultType + "\n" + "result:" + result);
        // Using resultType rather than resultClass keeps generic type arguments, such as a List's
        // element type.
        return new Gson().fromJson(result, resultType);
    }

    @Override
    public void afterRequest(UriRequest request) {
    }
}
