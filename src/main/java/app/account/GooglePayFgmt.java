/*
 * Drives a Google Play in-app purchase and its server receipt check. initView retries stored
 * orders and loads the product ids saved under skuList. It then reads the order passed under
 * ORDER_KEY and starts billing once the Play Store app and the SDK pay parameters pass their
 * checks. GoogleBillingCallback carries the flow from there. A successful query launches the
 * purchase, a successful purchase is stored in GoogleOrderDao and the purchase field, and a
 * matching consume leads to verifyReceipt. Each failure ends in finishWithMessage.
 */
package app.account;

import android.text.TextUtils;
import android.util.Log;

import app.database.bean.GoogleOrderBean;
import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;
import storage.GoogleOrderDao;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaInitInfo;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.daltabex.plugin.bean.TestPay;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.CLU;
import com.garneria.util.billing.GoogleBillingUtil;
import com.garneria.util.billing.OnGoogleBillingListener;

import java.util.List;
import java.util.Locale;

/**
 * 说明：google 支付
 * <br/>
 */

public class GooglePayFgmt extends BaseKwFragment {
    /**
     * Order passed in under ORDER_KEY: its product id is bought and its order id is sent for
     * verification.
     */
    public OverSeaOrderInfo orderInfo;
    /**
     * Product ids copied from the stored config in list order, then handed to
     * GoogleBillingUtil.setSkus.
     */
    public String[] skus;
    public GoogleBillingUtil billingUtil;
    public GoogleOrderDao orderDao;
    /**
     * Package that must be installed before any billing setup happens.
     */
    public String playStorePackage = "com.android.vending";
    public static String ORDER_KEY = "GP_ORDER";
    /**
     * Latest purchase from onPurchaseSuccess or onRecheck. onConsumeSuccess compares its token
     * with the consumed one.
     */
    public Purchase purchase;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_googlepay");
    }


    @Override
    public void initView() {
        if (orderDao == null) {
            orderDao = new GoogleOrderDao(that);
        }
        // Older unverified orders are resent before the new purchase, so orderDao must already
        // exist here.
        retryPendingOrders();
        OverSeaInitInfo overSeaInitInfo = ConfigStore.loadObject("skuList",OverSeaInitInfo.class);
        // Array sized to the product list, so an empty list gives an empty array.
        skus = new String[overSeaInitInfo.product_info.size()];
        for (int i = 0; i < overSeaInitInfo.product_info.size(); i++) {
            skus[i] = overSeaInitInfo.product_info.get(i).product_id;
            Log.d(tag, "curSkus: " + skus[i]);
        }
        // Read after the retries start; the billing callbacks read this field later.
        orderInfo = (OverSeaOrderInfo) getIntent().getSerializableExtra(ORDER_KEY);

         // Ids are set before startGoogleBilling builds the billing helper.
         GoogleBillingUtil.setSkus(skus, null);
        startGoogleBilling();


    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancelled payment: failPay is reported, then the host closes.
        KWSdk.getInstance().failPay(ResourceUtil.getStringByName(that, "k9str_paycancle"));
        that.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.purchase != null) {

            this.purchase = null;
        }
        if (billingUtil != null) {
            // Releases the billing helper bound to the activity.
            billingUtil.onDestroy(that);
        }
    }


    /**
     * Resends each stored purchase JSON for verification. Orders with a count above 3 are deleted
     * unsent: count 4 is removed, while count 3 gets one more try. Code 0 or 5312 deletes the
     * order. Any other code or a request error adds one to the count in memory and in the DAO. So
     * a count of 3 that fails becomes 4 and is dropped on the next run.
     */
    public void retryPendingOrders() {
        List<GoogleOrderBean> lstOrders = orderDao.queryAllOrders();
        for (final GoogleOrderBean bean : lstOrders) {
            if (bean.getNum() > 3) {
                if (orderDao != null) {
                    orderDao.deleteOrder(bean.getOrderId());
                }
                continue;
            }
            LoadingCallback<BaseBeanResponse> loadingCallback = new
                    LoadingCallback<BaseBeanResponse>() {
                        @Override
                        public void onSuccess(BaseBeanResponse response) {

                            if (response.getCode() == 0 || response.getCode() == 5312) {//success
                                if (orderDao != null) {
                                    orderDao.deleteOrder(bean.getOrderId());
                                }
                            } else {
                                bean.setNum(bean.getNum() + 1);
                                if (orderDao != null) {
                                    orderDao.updateRequestCount(bean.getOrderId(),
                                            bean.getNum());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t, boolean isOnCallback) {
                            super.onError(t, isOnCallback);
                            bean.setNum(bean.getNum() + 1);
                            if (orderDao != null) {
                                orderDao.updateRequestCount(bean.getOrderId(),
                                        bean.getNum());
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    };
            // One request per order. Each callback captures its own bean, since replies may arrive
            // after the loop ends.
            AccountApi.verifyReceipt(that, bean.getOrderId(),
                    bean.getGoogleJson(), loadingCallback);

        }
    }









    /************start billing******************************/

    public String tag = "GooglePayFgmt";

    /**
     * 启动google
     */
    public final void startGoogleBilling() {
        // Checks run in order: Play Store app, pay params, product id. The first miss ends the
        // payment through finishWithMessage.
        boolean isInstallGooglePlayStore = SocialUtil.isPackageInstalled(that, playStorePackage);
        if (!isInstallGooglePlayStore) {
            String strTip = ResourceUtil.getStringByName(that, "k9str_unInstall_googleplay");
            finishWithMessage(strTip);
            return;
        }
    /* 用户未选择商品直接返回 */
        if (KWSdk.getInstance().payParams == null) {
            String strTip = ResourceUtil.getStringByName(that, "k9str_orderinfonull");
            finishWithMessage(strTip);
            return;
        }
    /* 用户未配置内购id，直接返回 */
        if (TextUtils.isEmpty(KWSdk.getInstance().payParams.getProduct_id())) {
            String strTip = "Please check GameOrderInfo 'product_id' is not empty!!!";
            finishWithMessage(strTip);
            return;
        }
        // build() sets up billing with GoogleBillingCallback attached, and later steps arrive
        // through that listener.
        billingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(that, new GoogleBillingCallback())

                .build(that);


    }

    /**
     * Common exit for failures: failPay is reported with the tip, then the host activity finishes.
     */
    public final void finishWithMessage(String tip) {
        KWSdk.getInstance().failPay(tip);
        that.finish();
    }

    /**
     * Listener that moves the flow forward: setup, product query, purchase, consume, then server
     * verification.
     */
    public class GoogleBillingCallback extends OnGoogleBillingListener {

        /**
         * 初始化成功
         *
         * @param isInAppReady 内购是否可用
         */
        @Override
        public void onSetupSuccess(boolean isInAppReady) {
            super.onSetupSuccess(isInAppReady);
            LogUtil_Channel_Out.e("google pay 初始化成功");
        }

        /**
         * 初始化失败的回调
         */
        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isInAppReady) {
            super.onError(tag, isInAppReady);
            LogUtil_Channel_Out.e("google play 发生错误:" + tag);
            String tip = ResourceUtil.getStringByName(that, "k9str_googleinitfail");
            // Setup errors end the payment at once.
            finishWithMessage(tip);
        }

        /**
         * 操作失败的回调
         */
        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int saleType, boolean isInAppReady) {
            super.onFail(tag, saleType, isInAppReady);
            LogUtil_Channel_Out.e("操作失败:" + saleType);
            String tip = ResourceUtil.getStringByName(that, "k9str_payfail");
            // Any failed operation ends the payment with the generic pay-failure text.
            finishWithMessage(tip);
        }

        /**
         * 商品购买成功的回调, 记录购买信息并保存订单
         *
         * @return 内购不可用时返回 false
         */
        @Override
        public boolean onPurchaseSuccess(Purchase consume, boolean isInAppReady) {
            // The purchase is stored only when in-app billing is ready. The order row is saved
            // before consumption, so retryPendingOrders can resend it if verification later fails.
            if (isInAppReady) {
                CLU.e("\"购买商品成功\"" + consume.toString());
                GooglePayFgmt.this.purchase = consume;
                if (orderDao != null) {
                    orderDao.insertOrder(purchase, orderInfo);
                }
                return true;
            }
            return false;
        }


        /**
         * 检测到未处理的已购商品时的回调
         *
         * @param processType 购买类型
         */
        @Override
        public boolean onRecheck(String processType, Purchase consume, boolean isInAppReady) {

            // Only INAPP leftovers replace the purchase field, and true is returned for every
            // type.
            if (processType.equals(BillingClient.ProductType.INAPP)) {
                LogUtil_Channel_Out.e("检测到未处理的内购" + consume.getProducts() + "--支付状态:" + consume.getPurchaseState());
                GooglePayFgmt.this.purchase = consume;
            }
            return true;
        }


        /**
         * 商品查询成功的回调
         * product_details  所有的商品列表
         */
        @Override
        public void onQuerySuccess(String queryType, List<ProductDetails> product_details, boolean isInAppReady) {
            super.onQuerySuccess(queryType, product_details, isInAppReady);
            // If billing is unavailable or the list is empty, the payment ends with the no-product
            // message.
            if (isInAppReady && !product_details.isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("查询商品信息:");
                buffer.append("\n");
                for (ProductDetails productDetail : product_details) {
                    buffer.append(String.format(Locale.getDefault(), "%s , %s", productDetail.getProductId(), productDetail.getTitle()));
                    buffer.append("\n");
                }

                CLU.e(buffer.toString());
                CLU.e("开始发起google pay 支付 内购ID:" + KWSdk.getInstance().payParams.getProduct_id());
                try {
                    if (billingUtil != null) {
                        // The purchase is launched with the product id taken from orderInfo.
                        billingUtil.purchaseInApp(that, orderInfo.getProduct_id());
                    }

                } catch (Exception e) {
                    // Any exception while launching the purchase ends the payment with that
                    // exception's message.
                    finishWithMessage(e.getMessage());
                    e.printStackTrace();
                }

            } else {
                String tip = ResourceUtil.getStringByName(that, "k9str_noproductlist");
                finishWithMessage(tip);
            }

        }


        /**
         *
         * 商品消耗 -或 ack的 回调
         *
         * @param tokenId 购买的 purchaseToken
         */
        @Override
        public void onConsumeSuccess(String tokenId, boolean isInAppReady) {
            super.onConsumeSuccess(tokenId, isInAppReady);
            CLU.e("消耗商品成功purchaseToken:" + tokenId);
            CLU.e("消耗商品成功OriginalJson:" + purchase.getOriginalJson());
            // Verification goes ahead only when the consumed token matches the stored purchase.
            // Any other token ends the payment with the init-failure text.
            if (TextUtils.equals(purchase.getPurchaseToken(), tokenId)) {
                LoadingCallback<BaseBeanResponse<TestPay>> baseResult = new
                        LoadingCallback<BaseBeanResponse<TestPay>>(that) {

                            @Override
                            public void onSuccess(final BaseBeanResponse<TestPay> response) {
                                // 0 or 5312 both count as success: the stored order row is deleted
                                // and finishPay receives the sandbox flag from the response data.
                                if (response.getCode() == 0 || response.getCode() == 5312) {//success
                                    if (orderDao != null) {
                                        orderDao.deleteOrder(orderInfo.getOrder_id());
                                    }
                                    KWSdk.getInstance().finishPay(response.getData().getIs_sandbox());
                                    that.finish();
                                } else {
                                    // Any other code ends the payment with the server's message.
                                    finishWithMessage(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable t, boolean isOnCallback) {
                                super.onError(t, isOnCallback);
                                // Network or parsing errors also end the payment. The order row
                                // stays stored for retryPendingOrders.
                                finishWithMessage(t.getMessage());
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        };
                AccountApi.verifyReceipt(that, orderInfo.getOrder_id(),
                        purchase.getOriginalJson(), baseResult);
            } else {
                String tip = ResourceUtil.getStringByName(that, "k9str_googleinitfail");
                finishWithMessage(tip);
            }
        }
    }


}
