// Stand-in for the Google Play Billing library (com.android.billingclient.api): only the members
// this tree calls. It is not the real library and reaches no Play service. It answers unpaid: every
// purchase flow ends in USER_CANCELED with no purchase. Only code under src/test, in this package,
// can set BillingClient.paid; then the purchase flow answers OK with a Purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    static final String TAG = "BillingStandIn";

    /** Paid mode: set only by tests (package-private, so only a class of this package can). */
    static boolean paid;

    /** Purchases bought and not yet consumed, as the Play account would hold them. */
    static final List<Purchase> owned = new ArrayList<Purchase>();

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real library, which throws when no purchases listener is set or pending
         * purchases were not enabled, build checks neither; enablePendingPurchases has no effect
         * here.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // The connection is ready at once and setup always answers OK, so
        // onBillingServiceDisconnected is never called; the real library binds to the Play service
        // asynchronously and can fail.
        ready = true;
        Log.i(TAG, "startConnection");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
        Log.i(TAG, "endConnection");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult res = readyResult();
        final List<ProductDetails> list = new ArrayList<ProductDetails>();
        if (res.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                // Every asked product is found and titled by its id; the real library answers only
                // products set up in the Play Console.
                list.add(new ProductDetails(p.getProductId(), p.getProductType(), p.getProductId()));
            }
        }
        Log.i(TAG, "queryProductDetailsAsync " + list.size() + " products");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(res, list);
            }
        });
    }

    /**
     * Answers OK when the flow is launched; the outcome reaches the PurchasesUpdatedListener later:
     * USER_CANCELED with no purchase, or in paid mode OK with one purchase of the product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult res = readyResult();
        if (res.getResponseCode() != BillingResponseCode.OK) {
            return res;
        }
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        Log.i(TAG, "launchBillingFlow " + details.getProductId() + " paid=" + paid);
        final BillingResult outcome;
        final List<Purchase> purchases;
        // No purchase screen is shown and the activity is ignored; the outcome depends on the paid
        // flag alone.
        if (paid) {
            Purchase purchase = newPurchase(details.getProductId(), params.getObfuscatedAccountId());
            owned.add(purchase);
            outcome = result(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(purchase);
        } else {
            outcome = result(BillingResponseCode.USER_CANCELED, "User canceled");
            purchases = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchasesListener != null) {
                    purchasesListener.onPurchasesUpdated(outcome, purchases);
                }
            }
        });
        return res;
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        BillingResult res = readyResult();
        if (res.getResponseCode() == BillingResponseCode.OK) {
            res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(token)) {
                    owned.remove(p);
                    res = result(BillingResponseCode.OK, "");
                    break;
                }
            }
        }
        Log.i(TAG, "consumeAsync " + token + " -> " + res);
        final BillingResult answer = res;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    /** Answers the owned, unconsumed purchases of the asked type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult res = readyResult();
        final List<Purchase> list = new ArrayList<Purchase>();
        // Only in-app purchases are ever owned here, so a SUBS query always answers an empty list.
        if (res.getResponseCode() == BillingResponseCode.OK && ProductType.INAPP.equals(params.getProductType())) {
            list.addAll(owned);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(res, list);
            }
        });
    }

    private BillingResult readyResult() {
        return ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    private Purchase newPurchase(String productId, String accountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", accountId);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String msg) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
