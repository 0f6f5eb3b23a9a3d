/*
 * Runs one in-app purchase through Google Play billing, has the server verify the receipt, and
 * reports the outcome to KWSdk through finishPay or failPay before closing the host. initView
 * first resends receipts saved earlier, then reads the order from the intent, connects the billing
 * client and queries the product. The inner BillingListener carries the flow on: product details
 * open the purchase screen, updated purchases are consumed, and each consumed purchase is saved to
 * GoogleOrderDao before verifyOrder sends its JSON. verifyOrder deletes the saved row only when
 * the server answers code 0, so an unverified receipt stays for retryPendingOrders on a later run.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.database.bean.GoogleOrderBean;
import app.net.LoadingCallback;
import app.sdk.AccountApi;
import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import storage.GoogleOrderDao;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaInitInfo;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.daltabex.plugin.bean.TestPay;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.CLU;
import com.garneria.util.billing2.GoogleBillHelper2;
import com.garneria.util.billing2.GoogleBillingListener2;
import com.garneria.util.billing2.GoogleBillingManager2;
import com.garneria.util.billing2.IGooglePayReadyListener;

import java.util.List;

public class GooglePayFragment extends BaseKwFragment {
    /**
     * Local store of receipts still waiting for server verification; initView creates it only if
     * it is still null.
     */
    public GoogleOrderDao orderDao;
    public String tag = "GooglePayFgmt2";
    /**
     * Order passed in by start under ORDER_KEY; its product id picks what to buy, and its order id
     * is sent with the receipt in verifyOrder.
     */
    public OverSeaOrderInfo orderInfo;
    public String[] productIds;
    public Purchase purchase;
    public final GoogleBillHelper2 billHelper = new GoogleBillHelper2();
    /**
     * The same listener is passed to every billHelper call, so each billing step reports back to
     * one BillingListener.
     */
    public final BillingListener listener = new BillingListener();
    public static String ORDER_KEY = "GP_ORDER";

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_googlepay");
    }

    @Override
    public void initView() {
        if (orderDao == null) {
            orderDao = new GoogleOrderDao(that);
        }
        // Resends receipts that an earlier run stored but never verified, before a new purchase
        // starts. orderDao must already exist here because retryPendingOrders calls queryAllOrders
        // on it without a null check.
        retryPendingOrders();
        // productIds gets one id per cached product entry, in list order.
        OverSeaInitInfo overSeaInitInfo = ConfigStore.loadObject("skuList", OverSeaInitInfo.class);
        productIds = new String[overSeaInitInfo.product_info.size()];
        for (int i = 0; i < overSeaInitInfo.product_info.size(); i++) {
            productIds[i] = overSeaInitInfo.product_info.get(i).product_id;
        }
        orderInfo = (OverSeaOrderInfo) getIntent().getSerializableExtra(ORDER_KEY);
        CLU.i(tag, "支付信息：" + orderInfo);
        // 初始化谷歌支付
        GoogleBillingManager2.getInstance().createClient(that, new IGooglePayReadyListener() {
            @Override
            public void onFail(String code) {
                finishWithMessage(code);
            }

            @Override
            public void onOk() {
                billHelper.onQuerySkuDetailsAsync(listener, "inapp", orderInfo.getProduct_id());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancelled payment: KWSdk gets failPay with the localized cancel string
        // before the host closes.
        KWSdk.getInstance().failPay(ResourceUtil.getStringByName(that, "k9str_paycancle"));
        that.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GoogleBillingManager2.getInstance().endConn();
    }

    /**
     * Connection, billing and verification failures all come here, so KWSdk receives the failure
     * before the screen closes.
     */
    public final void finishWithMessage(String msg) {
        KWSdk.getInstance().failPay(msg);
        that.finish();
    }

    /**
     * 重新向服务器校验本地保存的订单，失败次数超过3次的订单直接删除
     */
    public void retryPendingOrders() {
        List<GoogleOrderBean> list = orderDao.queryAllOrders();
        for (GoogleOrderBean order : list) {
            // A receipt's count goes up by one after each failed verification below, so a receipt
            // whose count has reached 4 is deleted on the next call without any request.
            if (order.getNum() > 3) {
                if (orderDao != null) {
                    orderDao.deleteOrder(order.getOrderId());
                }
            } else {
                // Each stored receipt is sent with its own saved order id; the callbacks arrive
                // later, so the loop sends every request without waiting.
                AccountApi.verifyReceipt(that, order.getOrderId(), order.getGoogleJson(), new LoadingCallback<BaseBeanResponse>() {
                    @Override
                    public void onSuccess(BaseBeanResponse response) {
                        int status = response.getCode();
                        if (status == 0) {
                            if (orderDao != null) {
                                orderDao.deleteOrder(order.getOrderId());
                            }
                        } else {
                            // A non-zero code, like a network error below, raises the count; the
                            // in-memory bean is updated first so the stored value is the new
                            // count.
                            order.setNum(order.getNum() + 1);
                            if (orderDao != null) {
                                orderDao.updateRequestCount(order.getOrderId(), order.getNum());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        order.setNum(order.getNum() + 1);
                        if (orderDao != null) {
                            orderDao.updateRequestCount(order.getOrderId(), order.getNum());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

            }
        }
    }

    /**
     * Billing callbacks arrive in the order product details, purchase update, consume; onFailed
     * can end the flow at any step.
     */
    public class BillingListener implements GoogleBillingListener2 {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {
            // 消费
            if (purchases != null && purchases.size() != 0) {
                Log.e(tag, "消费结束，处理自己的业务逻辑1~~~");
                for (Purchase purchase : purchases) {
                    // 客户端自己去做消耗
                    // 结果在 onConsumeSus 中返回
                    billHelper.onConsumeAsync(BillingListener.this,purchase);

                }
            }
        }

        @Override
        public void onProductDetailsSus(List<ProductDetails> productDetailsList) {
            if (productDetailsList != null && productDetailsList.size() > 0) {
                // Only the first returned product is offered. If none is found, the screen stays
                // open and no payment result is reported.
                billHelper.onOpenGooglePlay(BillingListener.this,that, productDetailsList.get(0));
            } else {
                // 没有查询到相关产品
                Log.e(tag, "没有查询到相关产品~~~~");
            }
        }

        @Override
        public void onConsumeSus(Purchase purchase, String purchaseToken) {
            //保存订单到数据库
            GooglePayFragment.this.purchase = purchase;
            if (orderDao != null) {
                // The receipt is stored before verification so that retryPendingOrders can resend
                // it if this request fails or the app stops.
                orderDao.insertOrder(GooglePayFragment.this.purchase, orderInfo);
            }
            Log.e(tag, "消费结束，处理自己的业务逻辑2~~~");
            Log.e(tag, "originalJson:" + purchase.getOriginalJson());
            Log.e(tag, "purchaseToken:" + purchaseToken);
            // 服务器验证
            verifyOrder(purchase.getOriginalJson());
        }

        @Override
        public void onFailed(String message) {
            finishWithMessage(message);
        }
    }

    /**
     * Puts the order in the intent as a serializable extra under ORDER_KEY and opens the host
     * through FgmtFactory; initView reads the order back.
     */
    public static void start(Activity activity, OverSeaOrderInfo orderInfo) {
        Intent intent = new Intent();
        intent.putExtra(ORDER_KEY, orderInfo);
        FgmtFactory.startWithIntent(activity, 709, intent);
    }

    public void verifyOrder(String receipt) {
        // The receipt is checked against the order id from orderInfo, the id the server issued for
        // this order.
        AccountApi.verifyReceipt(that, orderInfo.getOrder_id(), receipt,
                new LoadingCallback<BaseBeanResponse<TestPay>>() {
                    @Override
                    public void onSuccess(BaseBeanResponse<TestPay> response) {
                        CLU.i(tag, "票据效验onSuccess: " + response);
                        LogUtil_Channel_Out.i("票据效验onSuccess: " + response);

                        if (response.getCode() == 0) {
                            // 购买成功，删除本地订单数据
                            if (orderDao != null) {
                                orderDao.deleteOrder(orderInfo.getOrder_id());
                            }
                            // On success, the sandbox flag from the TestPay data goes to
                            // finishPay, and then the host closes.
                            KWSdk.getInstance().finishPay(response.getData().getIs_sandbox());
                            that.finish();
                        } else {
                            finishWithMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A network or parse error reports the exception message, and the stored
                        // receipt stays for a later retry.
                        finishWithMessage(ex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
}
