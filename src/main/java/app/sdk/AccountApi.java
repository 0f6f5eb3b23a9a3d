/*
 * Sends the SDK's account, payment and email requests to its server. Each call builds a signed
 * TreeMap with SignedParams, posts it with JsonRequest.postJson to an ApiUrls endpoint, and treats
 * response code 0 as success. The shared state is KWSdk.userInfo. applyLogin sets it, and every
 * request that sends user_id or session_id reads it, so those calls need a finished login first.
 * Provider logins go through loginThirdParty, then completeLogin, applyLogin and exit. createOrder
 * passes the new order to a payment fragment chosen by the order's pay_type.
 */
package app.sdk;

import app.account.GooglePayFragment;
import app.account.WxH5PayFragment;
import callback.UpdateCallback;
import config.ApiUrls;
import app.login.DebugDataLogger;
import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import storage.UserAccountDao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaInitInfo;
import com.daltabex.plugin.bean.OverSeaOrderInfo;
import com.daltabex.plugin.bean.OverSeaThirdInfo;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.bgsdk.statistics.ThirdStatisticsManager;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.SPUtil;
import com.garneria.common.utils.ToastUtil;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;

import org.greenrobot.eventbus.EventBus;


import java.util.TreeMap;

public class AccountApi {


    /**
     * Tag used by applyLogin for both its CLU trace lines and its Log.e error line.
     */
    public final static String logTag = "i";

    /**
     * Used by loginThirdParty on success; all the login bookkeeping is done in applyLogin.
     */
    public static void completeLogin(Context context,UserInfo userInfo){
        applyLogin(context, userInfo);
    }


    /**
     * Reports the first launch only once per install. The "launchSucc" flag is written only when
     * the server answers with code 0, so a network error or a non-zero code leaves the flag false
     * and the next call posts again.
     */
    public static void reportLaunch(){

        boolean isLaunch = SPUtil.getBoolean("launchSucc",false);
        if(isLaunch){
            return;
        }

        TreeMap<String, String> params
                = SignedParams.create().addDeviceInfo().toSignedMap();
        JsonRequest.postJson(ApiUrls.activateUrl, params, new LoadingCallback<BaseBeanResponse>(){

            @Override
            public void onSuccess(BaseBeanResponse bean) {
                if(bean.getCode() == 0){
                    SPUtil.put("launchSucc",true);
                }
            }
        });
    }

    /**
     * Does not quit the app. It finishes the given activity and restarts the SDK login flow
     * through finishAndCompleteLogin.
     */
    public static void exit(Activity activity){
        finishAndCompleteLogin(activity);
    }


    /**
     * Fetches init config. The callback gets onFail with a fixed network message on error, onFail
     * with the server message on a non-zero code, or onResult(false, null) on success.
     */
    public static void init(final Activity activity,final UpdateCallback callback){
        final TreeMap<String,String> map = SignedParams.create().toSignedMap();
        JsonRequest.postJson(ApiUrls.initAnUrl, map, new LoadingCallback<BaseBeanResponse<OverSeaInitInfo>>(activity) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.onFail("初始化失败，请检查网络！！！");
            }

            @Override
            public void onSuccess(BaseBeanResponse<OverSeaInitInfo> bean) {
                if(bean.getCode() == 0){
                    // Only when local debug data is enabled is the received init payload logged.
                    if(ParamsBuilder.isUseLocalDebugData()){
                        DebugDataLogger.logDebugData(bean.getData());
                    }
                    // The default-dialog flag is forced on and saved under "sdkUiSimple", and the
                    // init info is stored, before the callback runs, so code run from onResult
                    // already sees both.
                    KWSdk.getInstance().useDefaultDialog = true;
                    SPUtil.put("sdkUiSimple", KWSdk.getInstance().useDefaultDialog);

                    ConfigStore.saveInitInfo(bean.getData());
                    callback.onResult(false, null);
                }else{
                    callback.onFail(bean.getMsg());
                }
            }
        });
    }


    /**
     * Binds a provider account to the logged-in user, so KWSdk.userInfo must already be set. Mode
     * "1" and the device info go along with the provider id, email and name.
     */
    public static void bindThirdParty(final Activity activity,final String type,
                                      final String connect_id, final String email, final String name, String from){
        final TreeMap<String,String> map = SignedParams.create()
                .addParam("mode", "1")
                .addParam("user_id", KWSdk.userInfo.getUser_id())
                .addParam("type", type)
                .addParam("connect_id", connect_id)
                .addParam("email", email)
                .addParam("name", name)
                .addDeviceInfo()
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.bindThirdAccountUrl, map, new LoadingCallback<BaseBeanResponse<UserInfo>>(activity) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil_Channel_Out.e(ex.toString());
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }


            @Override
            public void onSuccess(BaseBeanResponse<UserInfo> bean) {
                UserInfo userInfo = bean.getData();
                // Code 0 posts a UserLoginEvent. Code 5132 posts a ParamsHolder that carries this
                // same signed map, so a subscriber can reuse the request. Any other code shows the
                // server message as a toast.
                if(bean.getCode() == 0){
                    EventBus.getDefault().post(new UserLoginEvent(userInfo));
                }else if(5132 == bean.getCode()) {
                    EventBus.getDefault().post(new ParamsHolder(map));
                }else{
                    ToastUtil.showToast(bean.getMsg());
                }
            }
        });
    }



    /**
     * Logs in with a provider identity and sends no user_id or session, so it can run before any
     * login. The provider classes pass type "1" for Google, "2" for Facebook and "3" for Line.
     */
    public static void loginThirdParty(final Activity activity,final String type,
                                       final String connect_id,final String email,final String name,String from){
        final TreeMap<String,String> map = SignedParams.create()
                .addParam("type", type)
                .addParam("connect_id", connect_id)
                .addParam("email", email)
                .addParam("name", name)
                .addDeviceInfo()
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.thirdLoginUrl, map, new LoadingCallback<BaseBeanResponse<UserInfo>>(activity) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil_Channel_Out.e(ex.toString());
                // On a network error the raw exception text is shown to the user as well as
                // logged.
                ToastUtil.showToast(ex.toString());
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }


            @Override
            public void onSuccess(BaseBeanResponse<UserInfo> bean) {
                if(bean.getCode() == 0){
                    UserInfo userInfo = bean.getData();
                    // The order matters: applyLogin stores the user first, then exit finishes the
                    // activity and starts the login flow again.
                    completeLogin(activity,userInfo);
                    exit(activity);
                }else{
                    ToastUtil.showToast(bean.getMsg());
                }
            }
        });
    }



    /**
     * Sends the store receipt with its order id. The result goes straight to the caller's
     * callback, so all handling of the outcome is the caller's.
     */
    public static void verifyReceipt(Activity activity,
                                     String orderId, String receiptData, LoadingCallback callback){

        TreeMap<String, String> map = SignedParams.create()
                .addParam("order_id", orderId)
                .addParam("receipt", receiptData)
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.checkGoogleReceiptUrl, map, callback);
    }



    /**
     * Makes userInfo the current user, caches it as JSON and reports either a register (is_new ==
     * 1) or a login. It then saves the account in the local UserAccountDao. Any exception,
     * including one from a null userInfo, is caught and logged, which skips the later steps, but
     * KWSdk.userInfo has already been replaced by then.
     */
    public static void applyLogin(final Context context, UserInfo userInfo){
        try {

            KWSdk.userInfo = userInfo;
            saveCachedUserInfo();

            if (userInfo.getIs_new() == 1) {
                CLU.i(logTag,"regist");
                ThirdStatisticsManager.regist(userInfo.getUser_id());
            } else {
                CLU.i(logTag,"login");
                ThirdStatisticsManager.login(userInfo.getUser_id());
            }
            // The local record combines the user name, password, the app name from
            // DeviceUtil.deviceMsg, the user id and the session id.
            User user = new User(userInfo.getUser_name(),userInfo.getPassword());
            user.setGamename(DeviceUtil.deviceMsg.appName);
            user.setUserid(userInfo.getUser_id());
            user.setSessionid(userInfo.getSession_id());

            UserAccountDao userAccountDao = new UserAccountDao(context);
            userAccountDao.addUser(user);
        } catch (Exception e) {
            Log.e(logTag,"login:"+e);
        }
    }



    /**
     * With no current user, nothing is written, so an earlier JSON under "cachedUserInfo" stays as
     * it was.
     */
    public static void saveCachedUserInfo(){
        UserInfo userInfo = KWSdk.userInfo;
        if(userInfo != null){
            SPUtil.putObjectAsJsonStr("cachedUserInfo", userInfo);
        }
    }


    /**
     * Needs a logged-in user for user_id and session_id. The role's server id and name are sent as
     * zone_id and zone_name.
     */
    public static void uploadRoleInfo(K9GameRoleParams roleParams){
        TreeMap<String, String> params = SignedParams.create()
                .addParam("user_id",KWSdk.userInfo.getUser_id())
                .addParam("session_id",KWSdk.userInfo.getSession_id())
                .addParam("role_id",roleParams.getRoleId())
                .addParam("role_name",roleParams.getRoleName())
                .addParam("zone_id",roleParams.getServerId())
                .addParam("zone_name",roleParams.getServerName())
                .addParam("role_level",roleParams.getRoleLevel())
                .addParam("balance",roleParams.getBalance())
                .addParam("vip",roleParams.getVip())
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.syncRoleUrl, params, new LoadingCallback<BaseBeanResponse>(){

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil_Channel_Out.e("角色信息发送失败！！！");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // markRoleEnd sits in onFinished, not in the success or error branch, so neither
                // branch has to call it.
                KWSdk.getInstance().markRoleEnd();
            }

            @Override
            public void onSuccess(BaseBeanResponse bean) {
                if(bean.getCode() == 0){
                    LogUtil_Channel_Out.i("角色信息发送成功！");
                }else{
                    LogUtil_Channel_Out.w("角色信息发送失败："+bean.getMsg());
                }
            }
        });
    }



    /**
     * Creates a server order for the logged-in user. The price goes as String.valueOf(price) and
     * the currency is fixed at "1". callback_type is "1" for a sandbox purchase and "0" otherwise;
     * for example, isSandBox() true sends "1".
     */
    public static void createOrder(final Activity activity, final K9GamePayParams payParams){
        TreeMap<String, String> params = SignedParams.create()
                .addParam("user_id", KWSdk.userInfo.getUser_id())
                .addParam("money", String.valueOf(payParams.getPrice()))
                .addParam("currency", "1")
                .addParam("cp_order_id", payParams.getGameOrderId())
                .addParam("content", payParams.getProductName())
                .addParam("product_id", payParams.getProduct_id())
                .addParam("callback_type", !payParams.isSandBox()?"0":"1")
                .addParam("ext", payParams.getExtension())
                .addParam("role_id",payParams.getRoleId())
                .addParam("zone_id",payParams.getServerId())
                .addDeviceInfo()
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.payOrderUrl, params, new LoadingCallback<BaseBeanResponse<OverSeaOrderInfo>>(activity) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil_Channel_Out.w("下单失败：");
                // A network failure reports failPay with an empty message, while a non-zero code
                // reports "Order fail:" plus the server message.
                KWSdk.getInstance().failPay("");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(BaseBeanResponse<OverSeaOrderInfo> bean) {
                if(bean.getCode() == 0){
                    LogUtil_Channel_Out.i("下单成功");

                    // The order is counted in statistics as soon as the server accepts it, before
                    // any payment screen opens.
                    ThirdStatisticsManager.makeOrder(KWSdk.userInfo.getUser_id(),
                            payParams.getProductName(),
                            payParams.getProduct_id(),
                            payParams.getGameOrderId(), payParams.getPrice());
                   OverSeaOrderInfo orderInfo = bean.getData();
                    int payType = orderInfo.getPay_type();
                    // pay_type 1 copies product_id from the game's pay params into the order and
                    // opens GooglePayFragment. Every other pay_type value opens WxH5PayFragment.
                    if(payType == 1){
                        orderInfo.setProduct_id(payParams.getProduct_id());
                        GooglePayFragment.start(activity, orderInfo);
                    }else{
                        WxH5PayFragment.launch(activity,orderInfo);
                    }
                }else{
                    KWSdk.getInstance().failPay("Order fail:"+bean.getMsg());
                    LogUtil_Channel_Out.w("下单失败："+bean.getMsg());
                }
            }
        });
    }


    /**
     * Finishes the activity before KWSdk.startLoginFlow is called.
     */
    public static void finishAndCompleteLogin(Activity activity){
        activity.finish();
        KWSdk.getInstance().startLoginFlow();
    }


    /**
     * Resets a password by email with a verification code and needs no logged-in user; the type is
     * fixed at "3". The code does not compare newPassword with newPasswordConfirm; both are sent
     * as given.
     */
    public static void resetPassword(Activity activity, String verifyCode, String email, String newPassword,
                                     String newPasswordConfirm, LoadingCallback<BaseBeanResponse> callback){

        TreeMap<String, String> map = SignedParams.create()
                .addParam("type", "3")
                .addParam("code", verifyCode)
                .addParam("email", email)
                .addParam("new_password", newPassword)
                .addParam("new_password_confirm", newPasswordConfirm)
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.emailLookPasswordUrl, map, callback);
    }

    /**
     * Needs a logged-in user because it sends the current user_id and session_id with the old and
     * new passwords.
     */
    public static void changePassword(Activity activity,String originPassword,
                                      String newPassword, String newPasswordConfirm, LoadingCallback<BaseBeanResponse> callback){

        TreeMap<String, String> map = SignedParams.create()
                .addParam("user_id",KWSdk.userInfo.getUser_id())
                .addParam("session_id",KWSdk.userInfo.getSession_id())
                .addParam("origin_password", originPassword)
                .addParam("new_password", newPassword)
                .addParam("new_password_confirm",newPasswordConfirm)
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.changePasswordUrl, map, callback);
    }

    /**
     * 获取第三方账号
     * @param activity
     * @param callback
     */
    public static void fetchThirdInfo(Activity activity, LoadingCallback<BaseBeanResponse<OverSeaThirdInfo>> callback) {
        // Only the current user's id and session id are sent; the callback parses the reply as
        // OverSeaThirdInfo.
        TreeMap<String, String> map = SignedParams.create()
                .addParam("user_id", KWSdk.userInfo.getUser_id())
                .addParam("session_id", KWSdk.userInfo.getSession_id())
                .toSignedMap();
        JsonRequest.postJson(ApiUrls.getThirdAccountsUrl, map, callback);
    }



    /**
     * Only type 2 adds new_email; types 1, 3 and 4 send just type and email. For example, type 2
     * with a@x and b@x sends all three fields. Any other type leaves map null, and null is what
     * gets posted.
     */
    public static void sendVerifyCode(Activity activity, int type, String email,
                               String newEmail, LoadingCallback<BaseBeanResponse> callback) {
        TreeMap<String, String> map = null;
        switch (type) {
            case 1:
                map = SignedParams.create()
                        .addParam("type", String.valueOf(type))
                        .addParam("email", email)
                        .toSignedMap();
                break;
            case 2:
                map = SignedParams.create()
                        .addParam("type", String.valueOf(type))
                        .addParam("email", email)
                        .addParam("new_email", newEmail)
                        .toSignedMap();
                break;
            case 3:
            case 4:
                map = SignedParams.create()
                        .addParam("type", String.valueOf(type))
                        .addParam("email", email)
                        .toSignedMap();
                break;
        }

        JsonRequest.postJson(ApiUrls.sendEmailCodeUrl, map, callback);
    }

    /**
     * 校验邮箱
     * @param activity
     * @param type
     * @param code
     * @param email
     * @param newEmail
     * @param callback
     */
    public static void verifyEmail(Activity activity, String type, String code,
                            String email, String newEmail, LoadingCallback<BaseBeanResponse> callback) {
        // type is compared as text with TextUtils.equals, so a null type takes the else branch.
        // Only "1" leaves out new_email; every other value sends it, and both branches need a
        // logged-in user.
        TreeMap<String, String> map = null;
        if(TextUtils.equals(type, "1")) {
            map = SignedParams.create()
                    .addParam("type", type)
                    .addParam("user_id", KWSdk.userInfo.getUser_id())
                    .addParam("session_id", KWSdk.userInfo.getSession_id())
                    .addParam("code",code)
                    .addParam("email", email)
                    .toSignedMap();
        } else {
            map = SignedParams.create()
                    .addParam("type", type)
                    .addParam("user_id", KWSdk.userInfo.getUser_id())
                    .addParam("session_id", KWSdk.userInfo.getSession_id())
                    .addParam("code",code)
                    .addParam("email", email)
                    .addParam("new_email", newEmail)
                    .toSignedMap();
        }

        JsonRequest.postJson(ApiUrls.bindEmailUrl, map, callback);
    }

}
