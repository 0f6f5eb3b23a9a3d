/*
 * Forwards the app's account and purchase callbacks to Firebase Analytics, one event per callback.
 * init must run first: it stores the FirebaseAnalytics instance in the one field that every
 * reporting method checks, and until then those methods skip Firebase and only write their Logcat
 * line. makeOrder and pay both convert the price with PriceUtil.fenToYuanDouble, tag it USD, and
 * nest a single item bundle holding the product name and id under ITEMS. destroy, onPause and
 * onResume do nothing.
 */
package com.garneria.binner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garneria.common.utils.PriceUtil;

public class FireBaseImpl extends BaseThirdStatisticsImpl {
    private FirebaseAnalytics mFirebaseAnalytics;
    public final static String TAG = "FireBaseImpl";

    /**
     * The key argument is ignored; the instance is obtained from the application alone.
     */
    @Override
    public void init(Application application, String key) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }


    /**
     * Sends a custom "login" event with an empty bundle; uOpenId is not attached to the event.
     */
    @Override
    public void login(String uOpenId) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("login", bundle);
        }
        Log.i(TAG, "login: ");
    }

    /**
     * userId and gameOrderId are not sent here; only the price and the product name and id reach
     * Firebase.
     */
    @Override
    public void makeOrder(String userId, String productName, String productId, String gameOrderId, int price) {
        if (mFirebaseAnalytics != null) {

            // The int price goes through PriceUtil.fenToYuanDouble and is sent as a number in VALUE,
            // with the currency fixed to USD.
            double value = PriceUtil.fenToYuanDouble(price);

            //Sets the payment method for an in-app purchase.
            Bundle paymentInfoBundle = new Bundle();
            paymentInfoBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            paymentInfoBundle.putDouble(FirebaseAnalytics.Param.VALUE, value);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);

            // The item bundle is wrapped in a one-element array because ITEMS takes an array of
            // bundles, not a single bundle.
            paymentInfoBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{bundle});
            mFirebaseAnalytics.logEvent("add_payment_info", paymentInfoBundle);
        }
        Log.i(TAG, "makeOrder: ");
    }

    /**
     * Logs a custom "onLaunch" event with no parameters and, unlike the other reporting methods,
     * writes no Logcat line.
     */
    @Override
    public void onLaunch() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("onLaunch",params);
        }
    }

    @Override
    public void pay(String userId, String productName, String productId, String gameOrderId, int price) {
        if (mFirebaseAnalytics != null) {
            double value = PriceUtil.fenToYuanDouble(price);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            // The game order id, not the user id, is reported as the purchase's transaction id.
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, gameOrderId);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);

            Bundle paymentInfoBundle = new Bundle();
            paymentInfoBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
            paymentInfoBundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);

            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{paymentInfoBundle});
            // Uses the predefined PURCHASE event, with the same item nesting as makeOrder plus a
            // transaction id; userId is not sent.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        }

        Log.i(TAG, "pay: ");
    }


    /**
     * Registration maps to Firebase's predefined SIGN_UP event; uOpenId is not sent.
     */
    @Override
    public void regist(String uOpenId) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        }
        Log.i(TAG, "regist: ");
    }

    @Override
    public void destroy() {

    }


    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
