/*
 * Builds the parameter map for HTTP requests. The constructor pre-fills it from
 * AppInitUtil.gameConfig, the current time in whole seconds and a value from
 * CommonUtils.randomSixNumber. Callers chain addParam, addDeviceInfoJsonStr and sign, then call
 * get, which adds the device fields and the SDK plugin version last. The TreeMap keeps the keys in
 * sorted order.
 */
package com.garneria.binner;

import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CommonUtils;
import com.garneria.oinner.AppInitUtil;

import java.util.TreeMap;

public class PHttpParamsHelper {

    public TreeMap<String, String> map;

    /**
     * The key argument is unused. AppInitUtil.gameConfig must already be non-null, since its
     * getters are called here.
     */
    public PHttpParamsHelper(String key) {
        map = new TreeMap<>();
        map.put("appid", AppInitUtil.gameConfig.getAppId());
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("randnum", String.valueOf(CommonUtils.randomSixNumber()));
        map.put("pid", AppInitUtil.gameConfig.getChannelId());
        map.put("system", "1");
        map.put("game_type", AppInitUtil.gameConfig.getGameType());
    }

    /**
     * A repeated key overwrites the earlier value, including the defaults set by the constructor.
     */
    public PHttpParamsHelper addParam(String key, String value) {
        map.put(key, value);
        return this;
    }

    public PHttpParamsHelper addDeviceInfoJsonStr() {
        map.put("device_info", DeviceUtil.getDeviceInfoJsonStr());
        return this;
    }

    /**
     * get writes the device fields over any same-named entries and returns the live map, so later
     * addParam calls still change what the caller holds.
     */
    public TreeMap<String, String> get() {
        map.put("app_pkg_name",DeviceUtil.deviceMsg.app_pkg_name);
        map.put("imei",DeviceUtil.deviceMsg.imei1);
        map.put("device_id", DeviceUtil.deviceMsg.device_id);
        map.put("oaid", DeviceUtil.deviceMsg.oaid);
        map.put("sdkver", AppInitUtil.gameConfig.getSdkPluginVersion());
        return map;
    }


    public PHttpParamsHelper sign() {
        map.put("sign", getSign());
        return this;
    }

    public String getSign() {
        return "";
    }
}
