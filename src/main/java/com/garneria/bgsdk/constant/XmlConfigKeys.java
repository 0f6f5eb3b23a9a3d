/*
 * String constants naming the app, game, channel, type and upgrade-version settings, so every
 * lookup uses one spelling per key.
 */
package com.garneria.bgsdk.constant;

public class XmlConfigKeys{

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_GAME_KEY = "gameKey";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_MID = "mid";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_UPGRADE_VERSION = "upgradeVersion";
}
