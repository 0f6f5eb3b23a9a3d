/*
 * Sends login, registration, order and purchase events to AppsFlyer and turns incoming deep links
 * into invite information for the SDK. init registers a conversion listener that only logs
 * attribution data, sets the invite OneLink from its key argument and subscribes a deep-link
 * listener. It then initializes the library with the id field and starts it. A found deep link is
 * copied into an InviteInfo stored on KWSdk and reported back as an invite through
 * ShareInviteHelper. destroy and the lifecycle callbacks do nothing.
 */
package com.garneria.binner;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.ShareInviteHelper;
import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.PriceUtil;
import com.garneria.gamesdk.out.InviteInfo;

import java.util.HashMap;
import java.util.Map;

public class AppFlyerImpl extends BaseThirdStatisticsImpl {
    /**
     * These are the config keys ThirdStatisticsManager reads: the value under the app key becomes
     * the id field and the template value becomes the key field.
     */
    public static final String KEY_APPFLYER__ONE_LINK_TEMPLATE_ID ="appFlyerOneLinkTemplateId" ;
    public static final String KEY_APPFLYER__APP_KEY ="appFlyerAppKey" ;

    public static final String  TAG = AppFlyerImpl.class.getSimpleName();
    @Override
    public void init(Application application, String key) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.i(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.w(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        // Library debug logging follows the shared CLU.debug switch.
        if (CLU.debug){
            appsflyer.setDebugLog(true);
        }


        // Here key is the init parameter, which hides the key field; ThirdStatisticsManager passes
        // the invite link as this argument.
        appsflyer.setAppInviteOneLink(key);
        // The deep-link listener is registered before init and start, so it is in place when the
        // library starts resolving links.
        appsflyer.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                Log.e(TAG, "q,Deep link found:" + deepLinkResult.getStatus());
                 // Only a FOUND status is turned into invite info; every other status is only
                 // logged by the line above.
                 if (DeepLinkResult.Status.FOUND == deepLinkResult.getStatus()) {
                    DeepLink deepLink = deepLinkResult.getDeepLink();
                    if (deepLink != null) {
                        // The deep link value is the role id, deep_link_sub1 the server id,
                        // deep_link_sub2 the user id, af_web_dp the base URL, and deep_link_sub4
                        // and deep_link_sub5 the two extras.
                        String  roleId = deepLink.getDeepLinkValue();
                        String serverId = deepLink.getStringValue("deep_link_sub1");
                        String userId = deepLink.getStringValue("deep_link_sub2");
                        String baseUrl = deepLink.getStringValue("af_web_dp");
                        String ext1 = deepLink.getStringValue("deep_link_sub4");
                        String ext2 = deepLink.getStringValue("deep_link_sub5");
                        InviteInfo inviteInfo = new InviteInfo();
                        inviteInfo.roleId = roleId;
                        inviteInfo.serverId = serverId;
                        inviteInfo.userId = userId;
                        inviteInfo.baseUrl = baseUrl;
                        inviteInfo.ext1 = ext1;
                        inviteInfo.ext2 = ext2;
                        CLU.i(TAG,"inviteInfo:"+inviteInfo);
                        LogUtil_Channel_Out.i("inviteInfo:"+inviteInfo);

                        // The invite is left on the KWSdk singleton as pending, replacing any
                        // earlier one.
                        KWSdk.getInstance().pendingInviteInfo =inviteInfo;
                        // The inviting user id from deep_link_sub2 is reported as the referrer
                        // together with the link's campaign.
                        reportInviteSucc(userId, deepLink.getCampaign());

                    }

                }
            }
        });

        // id is the field set by setData, that is, the value found under appFlyerAppKey.
        appsflyer.init(id, conversionListener, application);

        appsflyer.start(application);


    }

    @Override
    public void login(String uOpenId) {
        Map<String, Object> map = new HashMap<>();
        // login and regist both send the user id under af_customer_user_id and differ only in
        // event name.
        map.put("af_customer_user_id", uOpenId);

        AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), "af_login", map);
        Log.i(TAG, "login: "+map.toString());

    }

    @Override
    public void makeOrder(String userId, String productName, String productId, String gameOrderId,
                          int price) {
        // price is in fen per IStatistics; it is converted by PriceUtil.fenToYuanDouble and sent
        // as the string form of that double.
        String totalCost = String.valueOf(PriceUtil.fenToYuanDouble(price));
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", totalCost);
        // The game order id goes into af_content_id, and af_currency is always "USD".
        eventValues.put("af_content_id", gameOrderId);
        eventValues.put("af_currency", "USD");

        // Order creation is logged as af_add_payment_info, while pay logs the same fields as
        // af_purchase.
        AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), "af_add_payment_info", eventValues);//预备上传支付数据

        Log.i(TAG, "makeOrder: "+eventValues.toString());
    }

    @Override
    public void pay(String userId, String productName, String productId, String gameOrderId, int price) {
        String totalCost = String.valueOf(PriceUtil.fenToYuanDouble(price));
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", totalCost);
        eventValues.put("af_content_id", gameOrderId);
        eventValues.put("af_currency", "USD");

        AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), "af_purchase", eventValues);
        Log.i(TAG, "pay: "+eventValues.toString());
    }

    @Override
    public void regist(String uOpenId) {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("af_customer_user_id", uOpenId);//user id
        AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), "af_complete_registration", valueMap);
        Log.i(TAG, "regist: "+valueMap.toString());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onLaunch() {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * 上报邀请成功用户
     *
     * @param inviteId 邀请人ID
     * @param campaign 邀请渠道
     */
    public void reportInviteSucc(String inviteId, String campaign) {
        CLU.i(TAG, "reportInviteSucc,referrerId:" + inviteId);
        CLU.i(TAG, "reportInviteSucc,campaign:" + campaign);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("referrerId", inviteId);
        params.put("campaign", campaign);
        // Logs the invite with channel mobile_share and the referrerId and campaign parameters,
        // using the application context.
        ShareInviteHelper.logInvite(AppContext.getContext().getApplicationContext(), "mobile_share", params);
    }
}
