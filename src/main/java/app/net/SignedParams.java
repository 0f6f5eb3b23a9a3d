/*
 * Builds a key-sorted parameter map for API requests and signs it. Each instance starts with app
 * id, timestamp in seconds, client "1" and device id. Callers chain addParam and addDeviceInfo,
 * then toSignedMap adds a "sign" entry and returns the same map.
 */
package app.net;

import android.text.TextUtils;

import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.MD5;

import java.util.Map;
import java.util.TreeMap;

public class SignedParams {
    public TreeMap<String, String> params;

    public SignedParams() {
        this.params = new TreeMap<>();
        this.params.put("app_id", ParamsBuilder.getAppId());
        this.params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        this.params.put("client", "1");
        this.params.put("device_id", DeviceUtil.deviceMsg.device_id);
    }

    public static SignedParams create() {
        return new SignedParams();
    }

    public SignedParams addDeviceInfo() {
        this.params.put("device", DeviceUtil.getDeviceInfoJsonStr());
        return this;
    }

    /**
     * The TreeMap iterates keys in sorted order, so the input is key=value pairs joined by & in
     * key order, with empty values skipped and the rest trimmed: {a=1, b=, c= x} gives "a=1&c=x".
     * Its MD5 is joined with "|" and the app key and hashed again.
     */
    public final String computeSign() {
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                value = value.trim();
                paramsBuilder.append(key);
                paramsBuilder.append("=");
                paramsBuilder.append(value);
                paramsBuilder.append("&");
            }
        }
        // Removes the trailing &. If every value were empty the builder would be empty, and this
        // call would throw.
        paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);

        String sign = MD5.getStringMd5(paramsBuilder.toString());
        CLU.e("TAG原始MD5sign1", sign);

        sign = sign + "|" + ParamsBuilder.getAppKey();

        sign = MD5.getStringMd5(sign);
        CLU.e("TAG最终sign3", sign);

        return sign;
    }

    /**
     * Call this after every addParam, since an entry added later is not covered by the sign.
     */
    public TreeMap<String,String> toSignedMap() {
        this.params.put("sign", computeSign());
        return this.params;
    }

    public SignedParams addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

}
