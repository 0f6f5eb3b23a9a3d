package com.cyrelia.demoofzh.util;

import android.content.Context;
import android.util.Log;

import com.cyrelia.demoofzh.cons.GameCons;

import java.util.UUID;

/**
 * The game's analytics user: the app id, the distinct id of this install and the logged-in
 * account. Events are only logged; nothing is sent.
 */
public class ThinkingAnalyticsMgr {
    private static final String TAG = "ThinkingAnalyticsMgr";
    private static final String KEY_DISTINCT_ID = "ta_distinct_id";

    private static String appId;
    private static String distinctId;
    private static String accountId;

    /** Reads GameCons.thinkapp_id; the distinct id is made once per install and then kept. */
    public static void init(Context context) {
        appId = GameCons.thinkapp_id;
        String id = String.valueOf(SharedPreferencesUtils.getParam(context, KEY_DISTINCT_ID, ""));
        if (CommonUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtils.setParam(context, KEY_DISTINCT_ID, id);
        }
        distinctId = id;
        Log.i(TAG, "init appId: " + appId + ", distinctId: " + distinctId);
    }

    public static void login(String id) {
        accountId = id;
        Log.i(TAG, "login accountId: " + accountId + ", distinctId: " + distinctId);
    }

    public static void logout() {
        Log.i(TAG, "logout accountId: " + accountId);
        accountId = null;
    }

    /** @return this install's distinct id; null before init */
    public static String distinctId() {
        return distinctId;
    }
}
