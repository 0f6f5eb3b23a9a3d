package com.garneria.util.billing2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.GooglePayFragment;

/**
 * Product query, purchase flow and consume on the BillingClient of GoogleBillingManager2, which
 * must be connected first (createClient). Each call registers the given listener with the manager,
 * because the purchase result arrives there (onPurchasesUpdated).
 */
public class GoogleBillHelper2 {
    private static final String TAG = "GoogleBillHelper2";

    /**
     * Answers onProductDetailsSus with the details of the ids, or onFailed.
     */
    public void onQuerySkuDetailsAsync(final GoogleBillingListener2 listener, String productType, String... productIds) {
        GoogleBillingManager2 manager = GoogleBillingManager2.getInstance();
        manager.setBillingListener(listener);
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        manager.getBillingClient().queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                CLU.i(TAG, "onProductDetailsResponse: " + billingResult + " " + list);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onProductDetailsSus(list);
                } else {
                    listener.onFailed(billingResult.toString());
                }
            }
        });
    }

    /**
     * Opens the Play purchase screen for the product. The SDK order id of the screen's intent goes
     * into the purchase as its obfuscated account id. The outcome reaches the listener through
     * GoogleBillingManager2 (onPurchasesUpdated); a flow that cannot start answers onFailed.
     */
    public void onOpenGooglePlay(GoogleBillingListener2 listener, Activity activity, ProductDetails productDetails) {
        GoogleBillingManager2 manager = GoogleBillingManager2.getInstance();
        manager.setBillingListener(listener);
        OverSeaOrderInfo order = (OverSeaOrderInfo) activity.getIntent().getSerializableExtra(GooglePayFragment.ORDER_KEY);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .setObfuscatedAccountId(order == null ? null : order.getOrder_id())
                .build();
        BillingResult result = manager.getBillingClient().launchBillingFlow(activity, params);
        CLU.i(TAG, "launchBillingFlow: " + result);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onFailed(result.toString());
        }
    }

    /**
     * Consumes the purchase; answers onConsumeSus(purchase, purchaseToken) or onFailed.
     */
    public void onConsumeAsync(final GoogleBillingListener2 listener, final Purchase purchase) {
        GoogleBillingManager2 manager = GoogleBillingManager2.getInstance();
        manager.setBillingListener(listener);
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        manager.getBillingClient().consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                CLU.i(TAG, "onConsumeResponse: " + billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onConsumeSus(purchase, purchaseToken);
                } else {
                    listener.onFailed(billingResult.toString());
                }
            }
        });
    }
}
