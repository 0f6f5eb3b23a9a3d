/*
 * Wraps one BillingClient in a lazily created singleton. createClient ends any earlier connection,
 * builds a new client with pending purchases enabled and a purchase listener, then connects. The
 * connection outcome goes to the IGooglePayReadyListener passed to createClient, and purchase
 * updates go to the GoogleBillingListener2 set through setBillingListener. getBillingClient
 * returns null until createClient has run with a non-null context.
 */
package com.garneria.util.billing2;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garneria.common.utils.CLU;

import java.util.List;

public class GoogleBillingManager2 {

    private static GoogleBillingManager2 instance;

    private BillingClient billingClient;
    private GoogleBillingListener2 billingListener;
    private IGooglePayReadyListener readyListener;

    private GoogleBillingManager2() {
    }

    /**
     * The instance is checked again inside the class lock, so two threads that both see null still
     * create only one instance.
     */
    public static GoogleBillingManager2 getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager2.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Skipping when the client is already ready avoids a second startConnection on a live client;
     * a newly built client is not ready, so createClient always connects it.
     */
    private void startConn() {
        if (isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // An OK setup calls onOk; any other response code calls onFail with the result's
                // text.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query product details here.
                    Log.e("TAG", "连接成功，可以开始操作了~~~");
                    if (null != readyListener) {
                        readyListener.onOk();
                    }
                } else {
                    if (null != readyListener) {
                        readyListener.onFail(billingResult.toString());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("TAG", "连接失败");
                if (null != readyListener) {
                    readyListener.onFail("pay connect failed");
                }
            }
        });
    }


    /**
     * A null context is ignored. Each call ends the stored client's connection, builds a new client
     * and replaces the stored client and ready listener.
     */
    public void createClient(Context context, IGooglePayReadyListener readyListener) {
        if (context == null) return;
        // The old client's connection is ended before the field is replaced, so the old client is
        // not left connected.
        endConn();
        this.readyListener = readyListener;
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        CLU.e("onPurchasesUpdated billingResult:" + billingResult);
                        CLU.e("onPurchasesUpdated purchases:" + list);
                        if (null != billingListener) {
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                        // A non-OK update, such as the user cancelling, reaches both listeners:
                        // billingListener first with the raw result, then readyListener.onFail
                        // with its text.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            if (null != GoogleBillingManager2.this.readyListener) {
                                GoogleBillingManager2.this.readyListener.onFail(billingResult.toString());
                            }
                        }
                    }
                })
                .build();


        startConn();


    }

    /**
     * Keeps the client reference, so getBillingClient still returns the ended client afterwards.
     */
    public void endConn() {
        if (null != billingClient) {
            billingClient.endConnection();
        }
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public boolean isReady() {
        return null != billingClient && billingClient.isReady();
    }

    /**
     * The listener is read on each purchase update, so it can be set before or after createClient.
     */
    public void setBillingListener(GoogleBillingListener2 billingListener) {
        this.billingListener = billingListener;
    }


}
