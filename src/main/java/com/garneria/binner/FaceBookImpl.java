/*
 * Sends login, registration, order and purchase events to Facebook app events. init activates app
 * event logging for the shared AppContext and enables automatic event logging, without using the
 * key argument or the id and key fields. Each event method builds a fresh AppEventsLogger from
 * AppContext, and order and purchase amounts pass through PriceUtil.fenToYuanDouble before
 * sending. destroy and the lifecycle callbacks do nothing.
 */
package com.garneria.binner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.PriceUtil;

import java.math.BigDecimal;
import java.util.Currency;

public class FaceBookImpl extends BaseThirdStatisticsImpl {
    public static final String TAG = FaceBookImpl.class.getSimpleName();

    @Override
    public void init(Application application, String key) {
        //激活facebook接口
        AppEventsLogger.activateApp(AppContext.getContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
    }

    @Override
    public void login(String uOpenId) {
        Bundle params = new Bundle();
        // login and regist send the same two parameters and are told apart by fb_content_type and
        // by event name.
        params.putString("fb_content_type", "login");
        params.putString("fb_content_id", uOpenId);
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getContext());
        logger.logEvent("login", params);
        Log.i(TAG, "login: ");
    }

    @Override
    public void makeOrder(String userId, String productName, String productId, String gameOrderId,
                          int price) {
        // price is in fen per IStatistics and is converted by PriceUtil.fenToYuanDouble; the
        // result is logged as the event's value to sum.
        Double amount = PriceUtil.fenToYuanDouble(price);
        Bundle bundle = new Bundle();
        bundle.putString("fb_currency", "USD");
        bundle.putString("fb_content_type", "makeOrder");
        bundle.putString("fb_content_id", gameOrderId);
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getContext());
        logger.logEvent("fb_mobile_add_payment_info", amount, bundle);
        Log.i(TAG, "makeOrder: ");

    }

    @Override
    public void pay(String userId, String productName, String productId, String gameOrderId, int price) {
        Double amount = PriceUtil.fenToYuanDouble(price);
        Bundle bundle = new Bundle();
        // The game order id is sent as fb_order_id. The purchase currency is always USD.
        bundle.putString("fb_order_id", gameOrderId);
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getContext());
        // The Double is unboxed and wrapped with new BigDecimal(double), which keeps the double's
        // exact binary value rather than its decimal text.
        logger.logPurchase(new BigDecimal(amount), Currency.getInstance("USD"), bundle);
        Log.i(TAG, "pay: ");
    }

    @Override
    public void regist(String uOpenId) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", "regist");
        params.putString("fb_content_id", uOpenId);
        AppEventsLogger logger = AppEventsLogger.newLogger(AppContext.getContext());
        logger.logEvent("fb_mobile_complete_registration", params);
        Log.i(TAG, "regist: ");
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onLaunch() {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
