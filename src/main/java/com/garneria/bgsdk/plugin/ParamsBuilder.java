/*
 * Static accessors that read AppInitUtil.gameConfig on every call, so gameConfig must be set
 * before any getter runs. The EWM pay flag is stored through SPUtil under KEY_USE_EWMPAY and reads
 * false until saved. The loader version name is a fixed string.
 */
package com.garneria.bgsdk.plugin;

import com.garneria.common.utils.SPUtil;
import com.garneria.oinner.AppInitUtil;

public class ParamsBuilder {

    public static final String KEY_USE_EWMPAY="userEwmPay";
    /**
     * Returns whatever gameConfig holds, null included; nothing is cached here.
     */
    public static String getAppId() {
        return AppInitUtil.gameConfig.getAppId();
    }


    public static String getAppKey() {
        return AppInitUtil.gameConfig.getAppKey();
    }

    public static String getUpgradeVersion() {
        return AppInitUtil.gameConfig.getUpgradeVersion();
    }

    public static int getMid() {
        return AppInitUtil.gameConfig.getMid();
    }

    public static boolean isTestServe() {
        return AppInitUtil.gameConfig.isTestServe();
    }

    public static String getChannelId() {
        return AppInitUtil.gameConfig.getChannelId();
    }

    public static String getGameType() {
        return AppInitUtil.gameConfig.getGameType();
    }

    public static String getParentAppId() {
        return AppInitUtil.gameConfig.getParentAppId();
    }

    public static boolean isUseLocalDebugData() {
        return AppInitUtil.gameConfig.isUseLocalDebugData();
    }

    public static boolean isUseEwmPay(){
        return SPUtil.getBoolean(KEY_USE_EWMPAY,false);
    }
    public static void saveUseEwmPay(boolean v){
        SPUtil.put(KEY_USE_EWMPAY,v);
    }
    public static String getOutLoaderVersionName() {
        return "2.0.35";
    }
}
