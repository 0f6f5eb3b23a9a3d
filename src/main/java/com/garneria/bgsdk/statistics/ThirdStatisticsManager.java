/*
 * Fans each app event out to every analytics backend held in one shared static list. init clears
 * the list, reads the game config map from AppInitUtil, and adds the FireBase, FaceBook and
 * AppFlyer backends only when both of their configured values are non-empty. It then passes the
 * invite link to each added backend's init. The remaining static methods forward their arguments
 * to every listed backend in insertion order, so before init, or after an init that stopped early,
 * they reach no backend.
 */
package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garneria.binner.AppFlyerImpl;
import com.garneria.binner.BaseThirdStatisticsImpl;
import com.garneria.binner.FaceBookImpl;
import com.garneria.binner.FireBaseImpl;
import com.garneria.common.utils.CLU;
import com.garneria.oinner.AppInitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方统计管理类
 */
public final class ThirdStatisticsManager {
    public final static String TAG = ThirdStatisticsManager.class.getSimpleName();

    public static final int ALL = 0;
    public static final int UC = 12;
    public static final int TOU_TIAO = 8;
    public static final int KUAI_SHOU = 19;
    public static final int GDT = 17;//广点通
    public static final int WX = 23;//微信
    public static boolean isRegistDayPay;

    /**
     * The insertion order from addAll decides the call order for every forwarded event; the list
     * is public and mutable.
     */
    public static List<IStatistics> list = new ArrayList<>();

    private ThirdStatisticsManager() {
    }

    private static void addAll(Map<String, String> map) {
        addImpl(map, "", "", new FireBaseImpl());
        addImpl(map, "", "", new FaceBookImpl());
        addImpl(map, AppFlyerImpl.KEY_APPFLYER__APP_KEY, AppFlyerImpl.KEY_APPFLYER__ONE_LINK_TEMPLATE_ID, new AppFlyerImpl());
    }

    /**
     * Both looked-up values must be non-empty; setData stores them on the backend as id and key
     * and returns it, so it can be added in one step. A missing config entry simply leaves that
     * backend out.
     */
    private static void addImpl(Map<String, String> map, String keyId, String keyKey, BaseThirdStatisticsImpl impl) {
        String valueId = map.get(keyId);
        String valueKey = map.get(keyKey);
        if (!TextUtils.isEmpty(valueId) && !TextUtils.isEmpty(valueKey)) {
            list.add(impl.setData(valueId, valueKey));
        }
    }

    /**
     * Calls destroy on each backend but leaves the list in place; the next init clears it.
     */
    public static void destroy() {
        CLU.d(TAG, "destroy: ");
        for (IStatistics statistics : list) {
            statistics.destroy();
        }
    }


    public static void init(Application application, int channelId, String inviteLink) {
        // Clearing first keeps a repeated init from registering each backend twice.
        if (list.size() > 0) {
            list.clear();
        }

        Map<String, String> map = AppInitUtil.gameConfig.map;
        if (map == null) {
            // Returning here leaves the list empty, so later events reach no backend.
            CLU.w(TAG, "map can not be null ");
            return;
        }
        addAll(map);

        // The invite link is handed to each backend as its init key.
        init(application, inviteLink);
    }

    public static void login(String uOpenId) {
        CLU.d(TAG, "login: ");
        for (IStatistics statistics : list) {
            statistics.login(uOpenId);
        }
    }

    public static void makeOrder(String userId, String productName, String productId, String gameOrderId,
                                 int price) {
        CLU.d(TAG, "makeOrder: ");
        for (IStatistics statistics : list) {
            statistics.makeOrder(userId, productName, productId, gameOrderId, price);
        }
    }

    public static void  onLaunch() {
        CLU.d(TAG, "onLaunch: " + list);
        for (IStatistics statistics : list) {
            statistics.onLaunch();
        }
    }

    public static void onPause(Activity activity) {
        CLU.d(TAG, "onPause: ");
        for (IStatistics statistics : list) {
            statistics.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        CLU.d(TAG, "onResume: ");
        for (IStatistics statistics : list) {
            statistics.onResume(activity);
        }
    }

    public static void pay(String userId, String productName, String productId, String gameOrderId, int price) {
        CLU.d(TAG, "pay: ");
        for (IStatistics statistics : list) {
            statistics.pay(userId, productName, productId, gameOrderId, price);
        }
    }

    public static void regist(String uOpenId) {
        CLU.d(TAG, "regist: ");
        for (IStatistics statistics : list) {
            statistics.regist(uOpenId);
        }
    }


    private static void init(Application application, String inviteLink) {
        CLU.d(TAG, "init: ");

        for (IStatistics statistics : list) {
            statistics.init(application, inviteLink);
        }
    }





}
