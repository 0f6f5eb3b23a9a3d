package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;

/**
 * Each third-party statistics backend implements this. ThirdStatisticsManager calls every
 * registered implementation in turn.
 */
public interface IStatistics {
     /**
      * ThirdStatisticsManager passes the invite link as key. Other settings come from setData.
      */
     void init(Application application, String key);

    void login(String uOpenId);

    /**
     * 订单创建
     *
     * @param userId      用户id
     * @param productName 商品名称
     * @param productId   商品id
     * @param gameOrderId 游戏订单号
     * @param price     人民币价格，单位：分
     */
    void makeOrder(String userId, String productName, String productId, String gameOrderId,
                             int price);

    /**
     * 订单支付
     *
     * @param userId      用户id
     * @param productName 商品名称
     * @param productId   商品id
     * @param gameOrderId 游戏订单号
     * @param price     人民币价格，单位：分
     */
    void pay(String userId, String productName, String productId, String gameOrderId, int price);

    /**
     * 用户注册
     *
     * @param uOpenId   用户标识
     */
    void regist(String uOpenId);

    void  onLaunch();

    /**
     * Lifecycle hooks that are forwarded from the hosting Activity.
     */
    void onPause(Activity activity);
    void onResume(Activity activity);


     void destroy();

    }
