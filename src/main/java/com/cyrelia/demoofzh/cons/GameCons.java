package com.cyrelia.demoofzh.cons;

/**
 * Values of the demo game: package info filled in MainActivity.onCreate, the status server's
 * answer, and fixed settings.
 */
public class GameCons {
    public static String appPackageName;
    public static String appPackageVersionName;
    public static int appPackageVersionCode;
    /** versionName.versionCode */
    public static String appPackVersion;

    /** 服务器返回的trial_ver，不大于2时进入测试页 */
    public static int S_VERSION;
    /** 服务器返回的ver，大于本包versionCode时要求去商店更新 */
    public static int UPDATE_VERSION;
    /** 1 测试(沙盒)包，0 正式包 */
    public static int isWXBanshu;

    /** 游戏页面地址，服务器返回game_url时替换 */
    public static String game_url = "https://game.example";
    /** The game's status server. */
    public static String GATE_WAY = "https://status.example";

    public static String thinkapp_id;
    public static final String test_thinkingdata_app_id = "YOUR_TEST_THINKINGDATA_APP_ID";
    public static final String online_thinkingdata_app_id = "YOUR_ONLINE_THINKINGDATA_APP_ID";

    /** Key and IV of the status server's AES text (AES/CBC/PKCS5Padding, hex), see ZzSecurityHelper. */
    public static final String AES_KEY = "cyreliaDemoKey16";
    public static final String AES_IV = "cyreliaDemoIv016";
}
