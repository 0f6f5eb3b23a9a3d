package com.cyrelia.demoofzh.util;

import android.content.Context;

public class DeviceUtil {

    /**
     * The SDK's device id (an MD5 of the ad id or Android ID), set during DaltaBex.init; null
     * until then.
     */
    public static String getDeviceId(Context context) {
        return com.garneria.common.device.DeviceUtil.deviceMsg.device_id;
    }
}
