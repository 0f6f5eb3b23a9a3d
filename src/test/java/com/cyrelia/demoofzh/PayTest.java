/*
 * Covers the SDK's payment paths as the game drives them: Google Play billing, pending receipts
 * kept in GoogleOrderDao, pay on a web page, the guards against paying before init or login, and
 * role reports synced to the server. A pay starts from the game's onPay message built by pay().
 * Its outcome is read from the demo's own log lines through payResults, and from server hit counts
 * such as the receipt check. TestBilling's paid flag decides whether a Google Play purchase
 * succeeds, and an @After resets it. Analytics reporting is checked from its log tag, and screens
 * are opened directly with FgmtFactory where a path needs one.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.account.GooglePayFragment;
import app.database.bean.GoogleOrderBean;
import app.sdk.ConfigStore;
import app.state.SdkState;
import storage.GoogleOrderDao;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestBilling;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.daltabex.plugin.webview.views.PluginWebview;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Pay with Google Play (709, 695), pending receipts, pay on a web page (687), the pay rules and role reports. */
public class PayTest extends AppTest {

    /**
     * The first product in the stub server's table. Its amount of "99" is reported to analytics as
     * af_revenue=0.99.
     */
    private static final String GEM60 = StubServer.PRODUCTS[0][0];
    private static final String CHECK = "/api/pay/check-google-receipt";
    /**
     * The exact failure result the demo logs when an unpaid Google Play purchase is answered with
     * response code 1.
     */
    private static final String CANCELED = "支付失败: Response Code: 1, Debug Message: User canceled";

    @After
    public void unpaid() {
        // Clears the paid flag so a paid purchase in one test does not carry into the next.
        TestBilling.setPaid(false);
    }

    @Test
    public void googlePlayPayFailsUnpaidAndSucceedsPaidOnceTheReceiptIsChecked() {
        registerNewPlayer();
        pay("CP1", "60 gems", GEM60);
        // An unpaid purchase fails with the canceled result and returns to the game without any
        // receipt check.
        assertEquals(Collections.singletonList(CANCELED), payResults());
        assertEquals("MainActivity", driver.screen());
        assertEquals(0, server.hits(CHECK));

        TestBilling.setPaid(true);
        pay("CP2", "60 gems", GEM60);
        assertTrue(driver.output.contains("screen: ProxyAct/GooglePayFragment"));
        assertEquals(Arrays.asList(CANCELED, "支付成功！"), payResults());
        assertEquals("MainActivity", driver.screen());
        assertEquals(1, server.hits(CHECK));
        // After a successful receipt check the order is removed from the pending store, and the
        // purchase is reported once under its game order id CP2.
        assertTrue(orders().isEmpty());
        assertTrue(log("AppsFlyerStandIn").contains("logEvent af_purchase {af_currency=USD, af_revenue=0.99, af_content_id=CP2}"));
        assertEquals(SdkState.PayEnd, KWSdk.getInstance().sdkState);
    }

    @Test
    public void googlePlayBackReportsCancelAndSandboxPayIsNotReported() {
        // trialVer 2 makes the pay a sandbox pay, so its success below must not appear in the
        // analytics log.
        server.trialVer = 2;
        registerNewPlayer();
        driver.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The user backs out as soon as the pay screen shows, before Google Play answers.
                driver.app().unregisterActivityLifecycleCallbacks(this);
                activity.onBackPressed();
            }

            // The rest of the lifecycle interface is left empty.
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        pay("CP1", "60 gems", GEM60);
        assertEquals("支付失败: Payment cancelled", payResults().get(0));
        assertEquals("MainActivity", driver.screen());

        TestBilling.setPaid(true);
        pay("CP2", "60 gems", GEM60);
        assertEquals("支付成功！", last(payResults()));
        assertFalse(log("AppsFlyerStandIn").contains("af_purchase"));
    }

    @Test
    public void pendingReceiptsAreSentAgainOnTheNextOpenAndDroppedAfterFourFailures() throws Exception {
        registerNewPlayer();
        pay("CP1", "60 gems", GEM60);
        // The order the SDK created is read from the intent that started the pay screen.
        String paidOrder = ((OverSeaOrderInfo) lastStarted().getSerializableExtra(GooglePayFragment.ORDER_KEY)).getOrder_id();
        GoogleOrderDao dao = new GoogleOrderDao(driver.app());
        // Three pending receipts with failure counts 1, 3 and 4. The next pay resends the first
        // two (2 checks); the one at 4 is dropped without a request.
        store(dao, paidOrder, 1);
        store(dao, "SO-UNKNOWN", 3);
        store(dao, "SO-GIVEN-UP", 4);

        pay("CP2", "60 gems", GEM60);
        assertEquals(2, server.hits(CHECK));
        List<GoogleOrderBean> left = orders();
        // The server accepts the real order, so it is removed. SO-UNKNOWN fails again, and its
        // count goes from 3 to 4.
        assertEquals(1, left.size());
        assertEquals("SO-UNKNOWN", left.get(0).getOrderId());
        assertEquals(4, left.get(0).getNum());

        // With four failures SO-UNKNOWN is now dropped without a request, so the check count stays
        // at 2 and the store is empty.
        pay("CP3", "60 gems", GEM60);
        assertEquals(2, server.hits(CHECK));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void screen695ReachesTheResultsOf709() throws Exception {
        registerNewPlayer();
        pay("CP1", "60 gems", GEM60);
        OverSeaOrderInfo order = (OverSeaOrderInfo) lastStarted().getSerializableExtra(GooglePayFragment.ORDER_KEY);
        // Opening the screen with the same order goes through three outcomes in turn: no store
        // app, then installed but unpaid, then paid with one receipt check.
        open695(order);
        assertEquals("支付失败: Google Play is not installed", last(payResults()));

        driver.install("com.android.vending");
        open695(order);
        assertEquals("支付失败: Payment failed", last(payResults()));

        TestBilling.setPaid(true);
        open695(order);
        assertEquals("支付成功！", last(payResults()));
        assertEquals("MainActivity", driver.screen());
        assertEquals(1, server.hits(CHECK));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void webPayLoadsTheOrderPageAndSucceedsWhenThePageMovesToClose() {
        registerNewPlayer();
        // The web.gift sku sends the pay to the web screen, which loads the page for the first
        // order id the stub server issues, SO10000001.
        pay("CP1", "Gift pack", "web.gift");
        assertEquals("ProxyAct/WxH5PayFragment", driver.screen());
        WebView web = payPage();
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(StubServer.SDK_BASE + "/pay/page?order_id=SO10000001", page);
        assertTrue(payResults().isEmpty());

        // Following the close URL is what ends the web pay as a success; nothing is reported
        // before it.
        driver.follow(StubServer.SDK_BASE + "/pay/close?order_id=SO10000001");
        assertEquals(Collections.singletonList("支付成功！"), payResults());
        assertEquals("MainActivity", driver.screen());
        assertTrue(log("AppsFlyerStandIn").contains("logEvent af_purchase"));
    }

    @Test
    public void webPayCloseViewOrBackWithoutHistoryFails() {
        registerNewPlayer();
        pay("CP1", "Gift pack", "web.gift");
        // Moving to another page is not the close URL. Both the close button and back with no
        // history end the pay as failed.
        driver.follow(StubServer.SDK_BASE + "/pay/step2");
        assertEquals("ProxyAct/WxH5PayFragment", driver.screen());
        driver.tap("iv_htwd_delete");
        assertEquals(Collections.singletonList("支付失败: 支付失败！"), payResults());
        assertEquals("MainActivity", driver.screen());

        pay("CP2", "Gift pack", "web.gift");
        driver.back();
        assertEquals(Arrays.asList("支付失败: 支付失败！", "支付失败: 支付失败！"), payResults());
        assertEquals("MainActivity", driver.screen());
    }

    @Test
    public void aPayStartedInsideThePayCallbackKeepsItsOrderAndAPayEndedAfterALogoutStaysLoggedOut() {
        registerNewPlayer();
        // The demo callback is kept so that the proxy can pass every call on to it and later be
        // swapped back.
        final SdkEventCallback demo = KWSdk.eventCallback;
        final List<String[]> next = new ArrayList<String[]>(Arrays.asList(new String[][]{{"CP2", GEM60}, {"CP3", "web.gift"}, {"CP4", GEM60}}));
        // A game that starts its next order from inside onPayFailure and onPaySuccess.
        KWSdk.eventCallback = (SdkEventCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SdkEventCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        Object result = method.invoke(demo, args);
                        // Each pay result starts the next queued order from inside the callback,
                        // until the three entries in next are used up.
                        if (method.getName().startsWith("onPay") && !next.isEmpty()) {
                            String[] order = next.remove(0);
                            K9GamePayParams params = payParams(order[0], "Gift pack");
                            params.setProduct_id(order[1]);
                            DaltaBex.pay(params);
                        }
                        return result;
                    }
                });
        pay("CP1", "Gift pack", "web.gift");
        // CP1 fails and starts CP2 on Google Play, which fails (unpaid) and starts CP3 on the web.
        driver.tap("iv_htwd_delete");
        assertEquals("ProxyAct/WxH5PayFragment", driver.screen());
        // The web pay now running holds CP3, so the chained calls did not overwrite it with an
        // earlier order.
        assertEquals("CP3", KWSdk.getInstance().payParams.getGameOrderId());
        // CP3 is paid and starts CP4: the purchase reported is CP3's.
        driver.follow(StubServer.SDK_BASE + "/pay/close?order_id=SO10000003");
        // The four results come in chain order: CP1 closed, CP2 unpaid, CP3 paid, and CP4 unpaid,
        // started from CP3's success.
        assertEquals(Arrays.asList("支付失败: 支付失败！", CANCELED, "支付成功！", CANCELED), payResults());
        assertTrue(log("AppsFlyerStandIn").contains("logEvent af_purchase {af_currency=USD, af_revenue=0.99, af_content_id=CP3}"));

        KWSdk.eventCallback = demo;
        pay("CP5", "Gift pack", "web.gift");
        // Logging out while the CP5 web page is open; the close that follows must not log the user
        // back in.
        driver.game("{\"msg\":\"sdklogout\"}");
        driver.follow(StubServer.SDK_BASE + "/pay/close?order_id=SO10000005");
        assertFalse(KWSdk.getInstance().isLoggedIn());
        pay("CP6", "Gift pack", "web.gift");
        assertEquals("支付失败: 请先登录！", last(payResults()));
    }

    @Test
    public void payIsRefusedBeforeInitAndBeforeLogin() throws Exception {
        // With init failed, pay is refused by a toast only, and the demo receives no pay result.
        server.stop();
        driver.launch();
        DaltaBex.pay(payParams("CP1", "60 gems"));
        driver.settle();
        assertEquals("please init first!", ShadowToast.getTextOfLatestToast());
        assertTrue(payResults().isEmpty());

        server = StubServer.start();
        driver.tap("Retry");
        DaltaBex.pay(payParams("CP1", "60 gems"));
        driver.settle();
        // After a successful retry but before login, pay fails through the callback without
        // creating an order on the server.
        assertEquals(Collections.singletonList("支付失败: 请先登录！"), payResults());
        assertEquals(0, server.hits("/api/pay/order"));
    }

    @Test
    public void aPayWhileOneRunsIsIgnoredAndEmptyNameOrOrderIdFails() {
        registerNewPlayer();
        pay("CP1", "Gift pack", "web.gift");
        pay("CP2", "60 gems", GEM60);
        // The second pay, sent while the web pay runs, is dropped: there is one order request and
        // still no result.
        assertEquals(1, server.hits("/api/pay/order"));
        assertEquals("ProxyAct/WxH5PayFragment", driver.screen());
        assertTrue(payResults().isEmpty());
        driver.tap("iv_htwd_delete");

        // An empty name and then an empty order id are refused on the device, each with a toast
        // and a failure result, and no new order request is made.
        pay("CP3", "", GEM60);
        assertEquals("订单名不能为空", ShadowToast.getTextOfLatestToast());
        pay("", "60 gems", GEM60);
        assertEquals("订单id不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("支付失败: 支付失败！", "支付失败: 订单名不能为空", "支付失败: 订单id不能为空"), payResults());
        assertEquals(1, server.hits("/api/pay/order"));
        assertEquals(SdkState.PayEnd, KWSdk.getInstance().sdkState);
    }

    @Test
    public void roleReportsSyncTheRoleAndKeepItForTheSdk() {
        registerNewPlayer();
        // Each role message syncs the role for the logged-in user, so the server copy follows the
        // level 1, 2, 3.
        driver.game(role("roleCreate", "1"));
        assertEquals("1", serverRole().get("role_level"));
        assertEquals("Hero", serverRole().get("role_name"));
        assertEquals("7", serverRole().get("zone_id"));
        driver.game(role("enterGameReport", "2"));
        assertEquals("2", serverRole().get("role_level"));
        driver.game(role("roleUplevel", "3"));
        assertEquals("3", serverRole().get("role_level"));
        assertEquals(3, server.hits("/api/user/sync-role"));
        // The last reported role is also stored under gameRoleInfo for the SDK's own use.
        K9GameRoleParams kept = ConfigStore.loadObject("gameRoleInfo", K9GameRoleParams.class);
        assertEquals("r77", kept.getRoleId());
        assertEquals("3", kept.getRoleLevel());
    }

    @Test
    public void aRoleReportWhileOneIsUnderWayIsRefused() {
        registerNewPlayer();
        EgretNativeAndroid engine = EgretNativeAndroid.getLastInstance();
        // Both messages reach the native side before any settle, so the second arrives while the
        // first sync is still under way and is refused.
        engine.deliverToNative("sendToNative", role("enterGameReport", "4"));
        engine.deliverToNative("sendToNative", role("roleUplevel", "5"));
        driver.settle();
        assertEquals(1, server.hits("/api/user/sync-role"));
        assertEquals("4", serverRole().get("role_level"));
        assertEquals("4", ConfigStore.loadObject("gameRoleInfo", K9GameRoleParams.class).getRoleLevel());

        // Once the first sync has finished, the same level-5 report is accepted.
        driver.game(role("roleUplevel", "5"));
        assertEquals(2, server.hits("/api/user/sync-role"));
        assertEquals("5", serverRole().get("role_level"));
    }

    /** Registers a generated account the way the app offers it: login, then the chooser's fast register. */
    private void pay(String orderId, String name, String sku) {
        // Sends the game's onPay message with fixed role and server fields, amount "99" and count
        // "1", and the given order id, goods name and sku.
        driver.game("{\"msg\":\"onPay\",\"server_id\":\"7\",\"server_name\":\"S7\",\"nickname\":\"Hero\",\"uid\":\"r77\","
                + "\"level\":\"5\",\"vip\":\"1\",\"cp_order_id\":\"" + orderId + "\",\"goodsdesc\":\"" + name + "\","
                + "\"count\":\"1\",\"amount\":\"99\",\"sku\":\"" + sku + "\"}");
    }

    private static String role(String msg, String level) {
        // Builds a role report with fixed server and role ids and the given message type and
        // level.
        return "{\"msg\":\"" + msg + "\",\"serverID\":\"7\",\"serverName\":\"S7\",\"gameRoleName\":\"Hero\","
                + "\"gameRoleID\":\"r77\",\"gameRoleLevel\":\"" + level + "\",\"vipLevel\":\"1\",\"gameRoleBalance\":\"10\"}";
    }

    private Map<String, String> serverRole() {
        // The stub server keeps role data per user id, so this reads the role of whoever is logged
        // in.
        return server.role(KWSdk.userInfo.getUser_id());
    }

    private static K9GamePayParams payParams(String orderId, String name) {
        K9GamePayParams params = new K9GamePayParams();
        params.setGameOrderId(orderId);
        params.setProductName(name);
        // Price 99 and the first product match what pay() sends, so a pay started directly looks
        // like one sent by the game.
        params.setPrice(99);
        params.setProduct_id(GEM60);
        return params;
    }

    /** Starts screen 695 with the order, as a pay under way (KWSdk.payParams set) would. */
    private void open695(OverSeaOrderInfo order) {
        // A pay under way is simulated by setting payParams before the screen opens.
        KWSdk.getInstance().payParams = payParams("CP1", "60 gems");
        Intent intent = new Intent();
        intent.putExtra(GooglePayFragment.ORDER_KEY, order);
        FgmtFactory.startWithIntent(driver.main(), 695, intent);
        driver.settle();
    }

    private static void store(GoogleOrderDao dao, String orderId, int failures) throws Exception {
        OverSeaOrderInfo order = new OverSeaOrderInfo();
        order.setOrder_id(orderId);
        // Each stored purchase gets a token made from its order id, and updateRequestCount then
        // sets how many checks have already failed.
        dao.insertOrder(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"t-" + orderId + "\"}"), order);
        dao.updateRequestCount(orderId, failures);
    }

    private List<GoogleOrderBean> orders() {
        return new GoogleOrderDao(driver.app()).queryAllOrders();
    }

    private Intent lastStarted() {
        return driver.startedIntents.get(driver.startedIntents.size() - 1);
    }

    /** The web view of the pay page: the PluginWebview WxH5PayFragment put at index 0 of its container. */
    private WebView payPage() {
        FrameLayout container = (FrameLayout) driver.find("fl_wxh5wv_container");
        // Casts the first child of the container to PluginWebview and returns its WebView.
        return ((PluginWebview) container.getChildAt(0)).getWebView();
    }

    /** The pay results the demo's SdkEventCallback received (it logs onPaySuccess and onPayFailure). */
    private static List<String> payResults() {
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Only messages beginning with the prefix all of this file's pay results share are
            // kept, in the order they were logged.
            if (item.msg.startsWith("支付")) {
                results.add(item.msg);
            }
        }
        return results;
    }

    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static String last(List<String> list) {
        // Returns null on an empty list instead of throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
