/*
 * Persists the whole DeviceMsg as Base64-encoded Gson JSON under one key in a private preference
 * file, and reads it back. Both calls use AppContext.getContext(), which has to return a context
 * by then. A missing or empty entry yields a new DeviceMsg whose Build-derived fields describe the
 * current device.
 */
package com.garneria.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CommonUtils;

public class SPDeviceCacheUtil {
    private static final String SP_NAME = "deviceMsg_sp";

    private static SharedPreferences getSP() {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static final String KEY_INFO = "deviceMsgJsonStr";

    public static DeviceMsg getDeviceMsg() {
        String deviceMsgJsonStr = getSP().getString(KEY_INFO, null);
        if (TextUtils.isEmpty(deviceMsgJsonStr)) {
            return new DeviceMsg();
        }
        Gson gson = new Gson();
        return gson.fromJson(CommonUtils.strBase64Decode(deviceMsgJsonStr), DeviceMsg.class);
    }

    public static void putDeviceMsg(DeviceMsg deviceMsg) {
        Gson gson = new Gson();
        String deviceMsgJsonStr = gson.toJson(deviceMsg);
        deviceMsgJsonStr = CommonUtils.strBase64Encode(deviceMsgJsonStr);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate getDeviceMsg sees the new value.
        getSP().edit().putString(KEY_INFO, deviceMsgJsonStr).apply();
    }
}
