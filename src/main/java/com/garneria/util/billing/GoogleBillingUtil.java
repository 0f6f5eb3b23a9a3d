/*
 * Wraps one Play Billing client behind a lazily created singleton. build connects, and on success
 * it reports setup, offers leftover in-app purchases through recheck and queries product details,
 * caching them by id for purchaseInApp. Purchase results arrive on the client's
 * PurchasesUpdatedListener, and consume runs whenever the listener answers true. Every outcome
 * goes to the single listener set by addOnGoogleBillingListener; onDestroy from that same activity
 * clears it and ends the connection. Call setSkus and addOnGoogleBillingListener before build,
 * because the connection callback reads both.
 */
package com.garneria.util.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.GooglePayFgmt;

/**
 * Google Play 内购（旧流程，界面 695）：连接、查询 setSkus 给出的商品、检查未消耗的购买、购买、消耗，
 * 结果交给 addOnGoogleBillingListener 登记的监听。
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";

    /**
     * Tells onError and onFail which stage failed.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, CONSUME
    }

    /**
     * Static so that setSkus can run before getInstance; these arrays start empty and setSkus
     * never leaves them null.
     */
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];
    /**
     * Created on the first getInstance call and reused afterwards; onDestroy does not reset it.
     */
    private static GoogleBillingUtil instance;

    /**
     * Null until build and reset to null by onDestroy, so a build after onDestroy creates a fresh
     * client.
     */
    private BillingClient billingClient;
    /**
     * Only used to check that onDestroy comes from the registering activity.
     */
    private Activity activity;
    private OnGoogleBillingListener listener;
    /**
     * Filled by successful product queries and keyed by product id. It is never cleared, so
     * entries survive onDestroy, and a later query for the same id overwrites them.
     */
    private final Map<String, ProductDetails> details = new HashMap<>();

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    /**
     * 设置内购和订阅商品 id，null 表示没有。
     */
    public static void setSkus(String[] inAppSkus, String[] subsSkus) {
        // A null argument becomes an empty array, so the query loop sees zero products instead of
        // failing.
        GoogleBillingUtil.inAppSkus = inAppSkus == null ? new String[0] : inAppSkus;
        GoogleBillingUtil.subsSkus = subsSkus == null ? new String[0] : subsSkus;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Returning this allows getInstance().addOnGoogleBillingListener(a, l).build(a).
        return this;
    }

    /**
     * 连接 Google Play；成功后检查未消耗的购买并查询商品。
     */
    public GoogleBillingUtil build(Activity activity) {
        // While a client exists, a repeated build reuses it and only restarts the connection.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            CLU.i(TAG, "onPurchasesUpdated: " + billingResult);
                            // The callback reads the listener field when it fires, so it reports
                            // to whichever listener is current. Each purchase in an OK result is
                            // offered to it, and a true answer consumes that purchase.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    if (listener != null && listener.onPurchaseSuccess(purchase, isReady())) {
                                        consume(purchase.getPurchaseToken());
                                    }
                                }
                            } else if (listener != null) {
                                // A non-OK result, such as a user cancel, reaches onFail with its
                                // response code.
                                listener.onFail(GoogleBillingListenerTag.PURCHASE, billingResult.getResponseCode(), isReady());
                            }
                        }
                    })
                    .build();
        }
        // Runs on every build call, including when the client already existed.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                CLU.i(TAG, "onBillingSetupFinished: " + billingResult);
                // On setup failure nothing is rechecked or queried.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (listener != null) {
                        listener.onError(GoogleBillingListenerTag.SETUP, isReady());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSetupSuccess(isReady());
                }
                // recheck and the queries are all asynchronous, so their responses may arrive in
                // any order.
                recheck();
                // The in-app query is sent whatever inAppSkus holds, while subscriptions are
                // queried only when subsSkus is non-empty.
                queryProducts(BillingClient.ProductType.INAPP, inAppSkus);
                if (subsSkus.length > 0) {
                    queryProducts(BillingClient.ProductType.SUBS, subsSkus);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (listener != null) {
                    // A disconnect is reported as a SETUP error with ready false; nothing
                    // reconnects here, and another build call starts a new connection.
                    listener.onError(GoogleBillingListenerTag.SETUP, false);
                }
            }
        });
        return this;
    }

    /**
     * 购买一个已查询到的内购商品；界面 intent 里的 SDK 订单号作为购买的 obfuscatedAccountId。
     */
    public void purchaseInApp(Activity activity, String productId) {
        // Only ids cached by an earlier successful query can be bought; an unknown id is answered
        // with ITEM_UNAVAILABLE.
        ProductDetails productDetails = details.get(productId);
        if (productDetails == null) {
            // A listener must be registered, because this path calls it without a null check.
            listener.onFail(GoogleBillingListenerTag.PURCHASE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, isReady());
            return;
        }
        OverSeaOrderInfo order = (OverSeaOrderInfo) activity.getIntent().getSerializableExtra(GooglePayFgmt.ORDER_KEY);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .setObfuscatedAccountId(order == null ? null : order.getOrder_id())
                .build();
        // OK only means the Play purchase screen opened; the purchase itself arrives later in
        // onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onFail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode(), isReady());
        }
    }

    /**
     * 界面销毁：去掉它的监听并断开连接。
     */
    public void onDestroy(Activity activity) {
        // Only the activity that registered clears the state; a destroy call from any other
        // activity changes nothing.
        if (activity == this.activity) {
            this.activity = null;
            listener = null;
            if (billingClient != null) {
                // The client is dropped after endConnection so the next build creates a new one;
                // the details cache is kept.
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }

    /**
     * Every callback receives this value, so listeners can tell whether the client is still
     * connected.
     */
    private boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * productType is final so the callback can pass it back in onQuerySuccess.
     */
    private void queryProducts(final String productType, String[] skus) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // A response that arrives after onDestroy is ignored, and its details are
                        // not cached either.
                        if (listener == null) {
                            return;
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (ProductDetails pd : list) {
                                // put replaces an existing entry with the same id, so a repeated
                                // query refreshes the cache.
                                details.put(pd.getProductId(), pd);
                            }
                            listener.onQuerySuccess(productType, list, isReady());
                        } else {
                            listener.onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), isReady());
                        }
                    }
                });
    }

    /**
     * 查询已购未消耗的内购，交给 onRecheck，它答 true 就消耗。
     */
    private void recheck() {
        // Only in-app purchases are checked; subscriptions are never rechecked.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (listener == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }
                        for (Purchase purchase : purchases) {
                            // Purchases in any other state, such as pending, are skipped; only
                            // PURCHASED ones are offered for consumption.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && listener.onRecheck(BillingClient.ProductType.INAPP, purchase, isReady())) {
                                consume(purchase.getPurchaseToken());
                            }
                        }
                    }
                });
    }

    /**
     * The token comes back in onConsumeSuccess, so the caller can match the result to its
     * purchase.
     */
    private void consume(String purchaseToken) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        // A consume result that arrives after the listener was cleared is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            listener.onConsumeSuccess(token, isReady());
                        } else {
                            listener.onFail(GoogleBillingListenerTag.CONSUME, billingResult.getResponseCode(), isReady());
                        }
                    }
                });
    }
}
