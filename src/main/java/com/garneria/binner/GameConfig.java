/*
 * Holds game configuration as string key/value pairs in one public HashMap, with typed getters and
 * setters bound to fixed keys. Setters store text as given and getters convert only on read. A
 * missing key therefore gives null from the string getters, false from the boolean ones, and an
 * exception from getMid.
 */
package com.garneria.binner;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {

    public final static String KEY_USE_DEBUG_DATA = "useDebugData";
    public final static String KEY_TEST_SERVE = "testServe";
    public final static String KEY_SDK_PLUGIN_VERSION = "sdkPluginVersion";

    public Map<String, String> map;

    public GameConfig() {
        map = new HashMap<>();
    }

    public void set(String key, String value) {
        map.put(key, value);
    }

    public String get(String key) {
        return map.get(key);
    }

    //是否使用本地测试数据
    public boolean isUseLocalDebugData() {
        // Boolean.valueOf is true only for the text "true", ignoring case; an absent key or any
        // other text gives false.
        return Boolean.valueOf(get(KEY_USE_DEBUG_DATA));
    }

    //是否使用本地测试服务器
    public boolean isTestServe() {
        return Boolean.valueOf(get(KEY_TEST_SERVE));
    }


    /**
     * App id and parent app id live under different keys, "gameId" and "app_id", so a value set
     * through one accessor is not seen through the other.
     */
    public String getAppId() {
        return get("gameId");
    }

    public void setAppId(String appId) { set("gameId", appId); }

    public void setAppKey(String appKey) { set("gameKey", appKey); }

    public String getAppKey() {
        return get("gameKey");
    }

    public String getParentAppId() {
        return get("app_id");
    }

    public void setParentAppId(String parentAppId) { set("app_id", parentAppId); }

    public void setMid(String mid) { set("mid", mid); }

    public String getChannelId() {
        return get("channelId");
    }

    public void setChannelId(String channelId) { set("channelId", channelId); }

    public String getGameType() {
        return get("gameType");
    }

    public int getMid() {
        // Integer.valueOf throws NumberFormatException when "mid" is unset or is not a decimal
        // integer, and setMid stores whatever text it is given.
        return Integer.valueOf(get("mid"));
    }

    public void setGameType(String gameType) { set("gameType", gameType); }

    public String getUpgradeVersion() {
        return get("upgradeVersion");
    }

    public void setUpgradeVersion(String upgradeVersion) { set("upgradeVersion", upgradeVersion); }

    public String getSdkPluginVersion() {
        return get(KEY_SDK_PLUGIN_VERSION);
    }

    public void setSdkPluginVersion(String sdkPluginVersion) {
        set(KEY_SDK_PLUGIN_VERSION,sdkPluginVersion);
    }


}
