/*
 * Reads SDK settings from an assets XML file into the shared gameConfig, then starts third-party
 * statistics with the resulting mid and a configured invite-link template. When the file parses,
 * init sets the debug flag and loads debug data when allowed. It stores gameId, gameKey and
 * gameType, and fills channelId, upgradeVersion and mid either from fixed defaults or from the
 * XML.
 */
package com.garneria.oinner;

import android.app.Application;
import android.text.TextUtils;

import com.garneria.bgsdk.statistics.ThirdStatisticsManager;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.binner.AppFlyerImpl;
import com.garneria.binner.GameConfig;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.XmlParseUtil;

import java.util.Map;

/**
 * 初始化时候会用到的
 *
 */
public class AppInitUtil {

    public static final String CONFIG_BASE_ASSETS_DIR = "k9configs";
    public static final String CONFIG_BASE_XML = CONFIG_BASE_ASSETS_DIR + "/sdk_data.xml";
    public static final String CONFIG_DEBUG_DATA_XML = CONFIG_BASE_ASSETS_DIR + "/debug_data.xml";

    public static final String KEY_DEBUG = "openDebug";

    public static final String KEY_USE_XML_NO_DB = "useXmlConfig";//@param:Boolean 为true时不使用数据库, 使用XML中配置的mid,channelId,upgradeVersion

    public static final String KEY_DB_TYPE = "daBaoType";

    //配置类
    public static GameConfig gameConfig = new GameConfig();


    /**
     * If parsing fails, the failure is only logged; statistics still start, using whatever mid and
     * template gameConfig already holds.
     */
    public static void init(Application gameApplication) {

        //解析xml 所有的参数
        Map<String, String> assetsSdkXmlMap = XmlParseUtil.parseAssetsSdkXml(gameApplication, CONFIG_BASE_XML);
        if (assetsSdkXmlMap == null) {
            LogUtil_Channel_Out.e(String.format("读取assets下%s异常", CONFIG_BASE_XML));
        } else {
            gameConfig.map = assetsSdkXmlMap;

            {
                //是否开启debug调试
                String debugStr = assetsSdkXmlMap.get(KEY_DEBUG);
                // Only a non-empty openDebug changes CLU.debug. Boolean.valueOf is true only for
                // "true" in any case, so other text turns debug off.
                if (!TextUtils.isEmpty(debugStr))
                    CLU.debug = Boolean.valueOf(debugStr);
                //只有在开启debug情况下才进行模拟数据文件控制
                if (CLU.debug && gameConfig.isUseLocalDebugData()) {
                    // DataUtil.dataMap is replaced only in this case; otherwise it keeps its
                    // earlier value.
                    DataUtil.dataMap = XmlParseUtil.parseAssetsSdkXml(gameApplication, CONFIG_DEBUG_DATA_XML);
                }
            }
            //不论有没有数据库，此appId 与appKey必须要有值
            String appId = assetsSdkXmlMap.get("gameId");
            if (TextUtils.isEmpty(appId)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下kw9665assets/sdk_data.xml中的：%s", "gameId"));
            }
            // A missing gameId or gameKey is logged but still stored, so gameConfig may hold null
            // or an empty string.
            gameConfig.setAppId(appId);
            String appKey = assetsSdkXmlMap.get("gameKey");
            if (TextUtils.isEmpty(appKey)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下kw9665assets/sdk_data.xml中的：%s", "gameKey"));
            }
            gameConfig.setAppKey(appKey);

            String gameType = assetsSdkXmlMap.get("gameType");
            // An empty or absent gameType falls back to "1".
            gameConfig.setGameType(TextUtils.isEmpty(gameType) ? "1" : gameType);

            //不使用数据库
            String useXmlConfig = assetsSdkXmlMap.get(KEY_USE_XML_NO_DB);
            // No value, or any value other than "true" in any case, takes the default branch; for
            // example "yes" or "1" keeps the defaults.
            if (TextUtils.isEmpty(useXmlConfig) || !Boolean.valueOf(useXmlConfig)) {

                //使用数据库时读取daBaoType，当前使用默认值
                String daBaoType = assetsSdkXmlMap.get(KEY_DB_TYPE);
                String defaultValue = "1-1-1-0-0";
                // Splitting "1-1-1-0-0" gives ["1","1","1","0","0"]: index 0 is channelId "1",
                // index 1 is upgradeVersion "1", and index 3 is mid "0".
                String[] split = defaultValue.split("-");

                //先直接赋值
                gameConfig.setChannelId(split[0]);

                gameConfig.setUpgradeVersion(split[1]);

                gameConfig.setMid(split[3]);
            } else {
                //从XML读取mid、channelId、upgradeVersion
                String mid = assetsSdkXmlMap.get("mid");
                // Each XML value falls back when empty: mid to "0", and channelId and
                // upgradeVersion to "1", the same values the default branch yields.
                gameConfig.setMid(TextUtils.isEmpty(mid) ? "0" : mid);
                String channelId = assetsSdkXmlMap.get("channelId");
                gameConfig.setChannelId(TextUtils.isEmpty(channelId) ? "1" : channelId);
                String upgradeVersion = assetsSdkXmlMap.get("upgradeVersion");
                gameConfig.setUpgradeVersion(TextUtils.isEmpty(upgradeVersion) ? "1" : upgradeVersion);
            }
        }

        //初始化统计，邀请链接用配置的OneLink模板
        ThirdStatisticsManager.init(gameApplication, gameConfig.getMid(), gameConfig.get(AppFlyerImpl.KEY_APPFLYER__ONE_LINK_TEMPLATE_ID));
    }


}
