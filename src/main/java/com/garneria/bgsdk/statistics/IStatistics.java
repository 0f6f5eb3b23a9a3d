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
     * @param orderId   订单id
     * @param itemType  订单商品类型
     * @param itemId    订单商品id
     * @param currency  币种
     * @param price     人民币价格，单位：分
     */
    void makeOrder(String orderId, String itemType, String itemId, String currency,
                             int price);

    /**
     * 订单支付
     *
     * @param orderId   订单id
     * @param itemType  订单商品类型
     * @param itemId    订单商品id
     * @param currency  币种
     * @param price     人民币价格，单位：分
     */
    void pay(String orderId, String itemType, String itemId, String currency, int price);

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
