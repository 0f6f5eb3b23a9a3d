/*
 * Sends a form POST through xUtils with cookies off and returns the Cancelable so callers can
 * abort it. The whole map is logged as JSON before the body is built.
 */
package com.garneria.oinner;

import android.text.TextUtils;

import com.garneria.common.utils.CLU;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpRequest {

    public static Callback.Cancelable post(String url, TreeMap<String, String> jsonData, EasyCallback realCallback) {

        RequestParams req = new RequestParams(url);
        req.setUseCookie(false);//是否使用cookie
        req.setMethod(HttpMethod.POST);
        CLU.i("requestStr：" + "url：" + url + "\n jsonData：" + new JSONObject(jsonData).toString());
        // TreeMap iteration adds body parameters in key order.
        for (Map.Entry<String, String> entry : jsonData.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty values are skipped; a value of " " is not empty, so it is sent trimmed
            // to "".
            if (!TextUtils.isEmpty(value))
                req.addBodyParameter(key, value.trim());
        }
        return x.http().post(req, realCallback);
    }

}
