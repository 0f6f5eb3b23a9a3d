/*
 * Callbacks for billing results: product details, purchase updates, a failure message, and a
 * consumed purchase with its token. Within GoogleBillingManager2 only onPurchasesUpdated is
 * invoked.
 */
package com.garneria.util.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener2 {
    void onProductDetailsSus(List<ProductDetails> productDetails);

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void onFailed(String errorMsg);

    void onConsumeSus(Purchase purchase, String purchaseToken);
}
