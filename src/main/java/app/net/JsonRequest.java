/*
 * Sends a parameter map as a JSON object body to url by POST, with the locale added as a lang
 * query parameter and cookies turned off. The request goes through the xUtils HTTP manager, and
 * the returned handle cancels it.
 */
package app.net;

import app.sdk.SocialUtil;

import com.garneria.common.utils.CLU;

import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JsonRequest {

    public static Callback.Cancelable postJson(String url,TreeMap<String,String> params, LoadingCallback callback) {
        // Appends with "?", so the url passed in must not already have a query string.
        url = url + "?lang=" + SocialUtil.getLocale();
        RequestParams requestParams = new RequestParams(url);
        requestParams.setUseCookie(false);
        requestParams.setMethod(HttpMethod.POST);
        requestParams.setAsJsonContent(true);
        String jsonData = new JSONObject(params).toString();
        CLU.i("requestStr：" + "url："+url);
        requestParams.setBodyContent(jsonData);
        return x.http().post(requestParams, callback);
    }
}
