package com.garneria.util.billing;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callbacks of GoogleBillingUtil. Subclasses override what they need; the defaults log, and the
 * two questions (onPurchaseSuccess, onRecheck) answer true: consume the purchase.
 * isInAppReady tells whether the billing client is connected when the callback runs.
 */
public class OnGoogleBillingListener {
    private static final String TAG = "OnGoogleBillingListener";

    public void onSetupSuccess(boolean isInAppReady) {
        Log.d(TAG, "onSetupSuccess");
    }

    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isInAppReady) {
        Log.d(TAG, "onError: " + tag);
    }

    /**
     * @param responseCode the BillingResponseCode of the failed operation
     */
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isInAppReady) {
        Log.d(TAG, "onFail: " + tag + " " + responseCode);
    }

    public void onQuerySuccess(String productType, List<ProductDetails> productDetails, boolean isInAppReady) {
        Log.d(TAG, "onQuerySuccess: " + productType + " " + productDetails.size());
    }

    /**
     * @return true to consume the purchase
     */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isInAppReady) {
        return true;
    }

    /**
     * An earlier purchase found unconsumed after setup.
     *
     * @return true to consume it
     */
    public boolean onRecheck(String productType, Purchase purchase, boolean isInAppReady) {
        return true;
    }

    public void onConsumeSuccess(String purchaseToken, boolean isInAppReady) {
        Log.d(TAG, "onConsumeSuccess: " + purchaseToken);
    }
}
