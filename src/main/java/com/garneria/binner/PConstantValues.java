package com.garneria.binner;

public interface PConstantValues {

    //(固定值). 融合apk文件名称
    public String PLUGIN_NAME = "k9plugin.apk";
    //(固定值).key
    public String RELASE_KEY = "YOUR_RELEASE_KEY";
    //(固定值).缓存的目录名称。用来存放原始apk
    public String CACHE_PATH = "kw9665_oriapk";

    //包名
    public String PLUGIN_PACKAGE_NAME = "com.daltabex.plugin";

    /**
     * These class names are resolved by reflection in PluginLoader, so a renamed plugin class must
     * be renamed here too.
     */
    public String REAL_SDK = PLUGIN_PACKAGE_NAME + ".KWSdk";

    public String FGMT_FACTORY = PLUGIN_PACKAGE_NAME + ".fgmt.FgmtFactory";

    public String DOWN_MANAGER = PLUGIN_PACKAGE_NAME + ".download.DownloadManager";

    public String GAME_UPDATER = PLUGIN_PACKAGE_NAME + ".download.GameUpdater";

}
