/*
 * Hosts an Egret native runtime game and connects it to a game SDK (DaltaBex), Amazon Translate
 * and analytics. onCreate does the following in order: it records package version info, picks the
 * language, configures the runtime, registers SDK callbacks and a main-thread Handler, wires the
 * JavaScript bridge, and starts reqVersionTask on a background thread. That task fetches server
 * status JSON, builds the translation client and posts startGame to the UI thread. startGame
 * either asks the player to update or loads the game URL and lays a splash over it. Messages
 * posted to CommonUtil.handler, keyed by a "msg" string, drive login, payment, sharing, role
 * reports and translation. Results return to the game as JSON through the sendToJS interface, and
 * shared GameCons statics carry version and mode flags between these steps.
 */
package com.cyrelia.demoofzh;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.services.translate.AmazonTranslateAsyncClient;
import com.amazonaws.services.translate.model.TranslateTextRequest;
import com.amazonaws.services.translate.model.TranslateTextResult;
import com.garneria.gamesdk.out.InviteInfo;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.garneria.gamesdk.out.ShareCallback;
import com.cyrelia.demoofzh.cons.GameCons;
import com.cyrelia.demoofzh.util.CommonUtil;
import com.cyrelia.demoofzh.util.DeviceUtil;
import com.cyrelia.demoofzh.util.ExternalInterfaceUtil;
import com.cyrelia.demoofzh.util.HttpRequestUtil;
import com.cyrelia.demoofzh.util.SharedPreferencesUtils;
import com.cyrelia.demoofzh.util.ThinkingAnalyticsMgr;
import com.cyrelia.demoofzh.util.ZzSecurityHelper;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = "MainActivity";
    /**
     * Egret runtime, created in onCreate before the OpenGL check can return early, so onPause and
     * onResume can always reach it.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Same object as this, assigned first in onCreate so that anonymous callbacks and the bridge
     * can pass the activity along.
     */
    private MainActivity context;
    boolean isLandscape = false;
    private Context mContext;
    /**
     * Splash overlay built by getMyView; gameStartEnd removes it and sets this back to null.
     */
    private FrameLayout frameLayout;
    /**
     * Loading label on the splash, updated by jsLoading messages; it is null before the splash
     * exists and after it is removed, hence the null check there.
     */
    private TextView tv;
    /**
     * Becomes true on the first gameStartEnd call, so the splash is removed only once.
     */
    boolean isLoadingDone = false;
    /**
     * Language code sent in the status request and the game URL; a saved "lang" preference wins
     * over the system language, and setLang messages replace it.
     */
    private String lang;
    private String curMhtAppId;

    /**
     * 翻译用的AmazonTranslateAsyncClient
     */
    private AmazonTranslateAsyncClient translateAsyncClient;


    /**
     * Order matters here: package info and lang are set before reqVersionTask starts at the end,
     * because the task reads lang for its request and startGame reads the version code and
     * appPackVersion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // appPackageName is also used by showMarket to build the store links.
        GameCons.appPackageName = CommonUtil.getPackageName(this);
        System.out.println("GameCons.appPackageName："+GameCons.appPackageName);

        GameCons.appPackageVersionName = CommonUtil.getPackageVersionName(this,GameCons.appPackageName);
        System.out.println("GameCons.appPackageVersionName："+GameCons.appPackageVersionName);

        GameCons.appPackageVersionCode = CommonUtil.getPackageVersionCode(this,GameCons.appPackageName);
        System.out.println("GameCons.appPackageVersionCode："+GameCons.appPackageVersionCode);

        // Joins the name and the code with a dot, e.g. name "1.2" and code 5 give "1.2.5", which
        // later goes into the game URL as packver.
        GameCons.appPackVersion = GameCons.appPackageVersionName+"."+GameCons.appPackageVersionCode;
        System.out.println("GameCons.appPackVersion："+GameCons.appPackVersion);

        System.out.println("版本："+Build.VERSION.SDK_INT);

        // Runtime permission checks exist only from API 23; below that, the manifest grant applies
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether the current app has the READ_PHONE_STATE permission.
            int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            // requestPermissions is asynchronous, so the rest of startup goes on without waiting
            // for the user's answer.
            if(phoneStatePermission != PackageManager.PERMISSION_GRANTED)
            {
                // If the app does not have permission then the user will be prompted to grant permissions
                this.requestPermissions(new String[]{
                        android.Manifest.permission.READ_PHONE_STATE
                }, 0);
            }
        }


        // Keeps the display on while this window is visible, so the screen does not sleep during
        // play.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideBottomUIMenu();

        // Reads the saved language; an empty value, which is the default given here, falls back to
        // the system language.
        Object langobj = SharedPreferencesUtils.getParam(this,"lang","");
        String tmp_lang = String.valueOf(langobj);
        if(CommonUtil.isEmpty(tmp_lang)){
            lang = CommonUtil.getLanguage();
        } else {
            lang = tmp_lang;
        }
        System.out.println("系统默认语言："+lang);


        // Created before the SDK callbacks below, which send to the game through it.
        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0, onCreate stops here: no SDK init, handler or version request
        // happens, and the game never starts.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }


        /**
         * Config build, You can ignore
         * 配置编译信息, 如果不需要自定义关于项目的一些信息. 可以忽略此段代码
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;


        // The SDK reports init, login, logout, payment and exit through this callback. Login and
        // logout are forwarded to the game as JSON over sendToJS, and exit ends the process. The
        // other events are only logged.
        DaltaBex.init(this,new SdkEventCallback() {
            /**
             * 初始化成功回调
             */
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "初始化成功！");
            }

            /**
             * 初始化失败回调
             *
             * @param msg 失败信息
             */
            @Override
            public void onInitFailure(String msg) {
                Log.e(TAG, "初始化失败: " + msg);


            }

            @Override
            public void onLoginSuccess(String userId, String token) {
                Log.i(TAG, "用户唯一标识,userId: " + userId);
                Log.i(TAG, "登录状态标识，登录验签需要,token: ***");

                // Invite data is read right after login; when it is absent, the three invite keys
                // are still sent as empty strings, so the game gets the same keys either way.
                InviteInfo inviteInfo = DaltaBex.getInviteInfo();

                if(inviteInfo != null){
                    System.out.println("获取邀请人信息userId: "+inviteInfo.userId);
                    System.out.println("获取邀请人信息ext1: "+inviteInfo.ext1);
                    System.out.println("获取邀请人信息ext2: "+inviteInfo.ext2);
                }

                System.out.println("SDK登录成功成功：\ntoken --> ***\nuserId --> "+userId+"\nuserName --> "+userId);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd","loginComplete");
                    jsonObject.put("token",token);
                    jsonObject.put("user_id",userId);
                    // display_name reuses userId, and channelId is fixed at "0".
                    jsonObject.put("display_name",userId);
                    jsonObject.put("device_id", DeviceUtil.getDeviceId(context));
                    jsonObject.put("channelId","0");
                    jsonObject.put("distinct_id", ThinkingAnalyticsMgr.distinctId());
                    if(inviteInfo != null){
                        jsonObject.put("inviteUserId",inviteInfo.userId);
                        jsonObject.put("inviteUserIdExt1",inviteInfo.ext1);
                        jsonObject.put("inviteUserIdExt2",inviteInfo.ext2);
                    }else{
                        jsonObject.put("inviteUserId","");
                        jsonObject.put("inviteUserIdExt1","");
                        jsonObject.put("inviteUserIdExt2","");
                    }

                    if(nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", jsonObject.toString());
                    }
                    System.out.println("==================sdk登录成功");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                Log.e(TAG, "登录失败: " + msg);
            }

            @Override
            public void onLogOut() {
                Log.w(TAG, "onLogOut:");

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd","loginout");
                    if(nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", jsonObject.toString());
                    }
                    System.out.println("==================注销成功");
                    // The analytics logout runs only if building and sending the JSON did not
                    // throw first.
                    ThinkingAnalyticsMgr.logout();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPaySuccess() {
                Log.i(TAG, "支付成功！");
            }

            @Override
            public void onPayFailure(String msg) {
                Log.e(TAG, "支付失败: " + msg);
            }


            @Override
            public void onExitGame() {
                // Reached from the SDK exit UI that onBackPressed opens; finish followed by
                // System.exit ends the whole process, not just this activity.
                finish();
                System.exit(0);
            }
        });

        // Handler() binds to the Looper of the thread running onCreate, the main thread, so every
        // case below runs on the UI thread and may touch views and the SDK directly. Each Message
        // carries its command under the "msg" key of its Bundle and its arguments under other
        // keys.
        CommonUtil.handler = new Handler() {

            // 处理子线程消息

            @Override
            public void handleMessage(Message msg) {

                // 更新界面

                String typeStr = msg.getData().getString("msg");
                switch (typeStr){
                    case "login":{
                        sdkDoLogin();
                        break;
                    }
                    case "sdklogout":{
                        sdkDoLogout();
                        break;
                    }
                    case "onPay":{
                        doPay(msg);
                        break;
                    }
                    case "share":{
                        int type = msg.getData().getInt("type");
                        String s1 = msg.getData().getString("s1");
                        String surl = msg.getData().getString("surl");
                        String ext1 = msg.getData().getString("ext1");
                        String ext2 = msg.getData().getString("ext2");

                        // Empty text or URL become null before the SDK call, while ext1 and ext2
                        // pass through unchanged; the outcome goes to shareCallback.
                        if ("".equals(s1)){
                            s1 = null;
                        }
                        if ("".equals(surl)){
                            surl = null;
                        }
                        DaltaBex.shareText(context,type,s1,surl,ext1,ext2,shareCallback);
                        break;
                    }
                    case "exitGame":{
                        finish();
                        System.exit(0);
                        break;
                    }
                    case "jsLoading":{
                        // The step arrives as a string under "type", e.g. "2" shows "Please
                        // wait...2/3"; once the splash is gone tv is null, so late steps are
                        // ignored.
                        String loadingStep = msg.getData().getString("type");
                        if(tv != null) {
                            tv.setText("Please wait..." + loadingStep + "/3");
                        }
                        break;
                    }
                    case "enterGame":{
                        gameStartEnd();
                        break;
                    }
                    case "roleCreate":{

                        String serverId = msg.getData().getString("serverID");
                        String serverName = msg.getData().getString("serverName");
                        String gameRoleName = msg.getData().getString("gameRoleName");
                        String gameRoleID = msg.getData().getString("gameRoleID");
                        String gameRoleLevel = msg.getData().getString("gameRoleLevel");
                        String vipLevel = msg.getData().getString("vipLevel");
                        String gameRoleBalance = msg.getData().getString("gameRoleBalance");
                        String partyName = msg.getData().getString("partyName");
                        String partyId = msg.getData().getString("partyId");
                        String gameRoleGender = msg.getData().getString("gameRoleGender");
                        String gameRolePower = msg.getData().getString("gameRolePower");
                        String roleCreateTime = msg.getData().getString("roleCreateTime");
                        String partyRoleId = msg.getData().getString("partyRoleId");
                        String professionId = msg.getData().getString("professionId");
                        String profession = msg.getData().getString("profession");
                        String friendlist = msg.getData().getString("friendlist");
                        String partyRoleName = msg.getData().getString("partyRoleName");

                        // Data type 0 is sent for role creation; the case below sends 1 for
                        // entering the game and for level-ups.
                        K9GameRoleParams params = new K9GameRoleParams();
                        params.setDataType(0);
                        params.setServerName(serverName);
                        params.setServerId(serverId);
                        params.setRoleName(gameRoleName);
                        params.setRoleId(gameRoleID);
                        params.setRoleLevel(gameRoleLevel);
                        params.setBalance(gameRoleBalance);
                        params.setVip(vipLevel);
                        params.setPartyName(partyName);
                        DaltaBex.reportRoleInfo(params);
                        break;
                    }
                    // Both commands share one report with data type 1 and read the same keys as
                    // roleCreate.
                    case "enterGameReport":
                    case "roleUplevel":{
                        String serverId1 = msg.getData().getString("serverID");
                        String serverName1 = msg.getData().getString("serverName");
                        String gameRoleName1 = msg.getData().getString("gameRoleName");
                        String gameRoleID1 = msg.getData().getString("gameRoleID");
                        String gameRoleLevel1 = msg.getData().getString("gameRoleLevel");
                        String vipLevel1 = msg.getData().getString("vipLevel");
                        String gameRoleBalance1 = msg.getData().getString("gameRoleBalance");
                        String partyName1 = msg.getData().getString("partyName");

                        K9GameRoleParams params = new K9GameRoleParams();
                        params.setDataType(1);
                        params.setServerName(serverName1);
                        params.setServerId(serverId1);
                        params.setRoleName(gameRoleName1);
                        params.setRoleId(gameRoleID1);
                        params.setRoleLevel(gameRoleLevel1);
                        params.setBalance(gameRoleBalance1);
                        params.setVip(vipLevel1);
                        params.setPartyName(partyName1);
                        DaltaBex.reportRoleInfo(params);
                        break;
                    }
                    case "hideBottomUIMenu":{
                        hideBottomUIMenu();
                        break;
                    }
                    case "showMarket":{
                        showMarket(MainActivity.this);
                        break;
                    }
                    case "translation":
                        // Uses the client built by reqVersionTask. The call is asynchronous, so
                        // its callbacks run on the client's executor thread rather than here.
                        // Errors are only printed, and a success goes to the game as a
                        // translationSuccess command with the original and translated text.
                        String txt = msg.getData().getString("text");
                        String sourcelang = msg.getData().getString("sourcelang");
                        String targetlang = msg.getData().getString("targetlang");
                        /**创建TranslateTextRequest请求**/
                        /**withText是要翻译的内容**/
                        /**withSourceLanguageCode是源语言种类**/
                        /**withTargetLanguageCode是目标语言种类**/
                        TranslateTextRequest request = new TranslateTextRequest().
                                withText(txt).
                                withSourceLanguageCode(sourcelang).
                                withTargetLanguageCode(targetlang);

                        translateAsyncClient.translateTextAsync(request, new AsyncHandler<TranslateTextRequest, TranslateTextResult>() {
                            @Override
                            public void onError(Exception exception) {
                                System.out.println("Error occurred in translating the text: " + exception.getLocalizedMessage());
                            }
                            @Override
                            public void onSuccess(TranslateTextRequest request, TranslateTextResult result) {
                                System.out.println("Original Text: " + request.getText());
                                System.out.println("Translated Text: " + result.getTranslatedText());
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("cmd","translationSuccess");
                                    jsonObject.put("OriginalTxt",request.getText());
                                    jsonObject.put("TranslatedTxt",result.getTranslatedText());
                                    if(nativeAndroid != null) {
                                        nativeAndroid.callExternalInterface("sendToJS", jsonObject.toString());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case "setLang":{
                        // The new value is kept in memory even when empty, but only a non-empty
                        // one is saved, so an empty setLang leaves the stored preference as it
                        // was.
                        lang = msg.getData().getString("lang");
                        if(!TextUtils.isEmpty(lang)) {
                            SharedPreferencesUtils.setParam(getApplication(), "lang", lang);
                        }
                        break;
                    }
                    case "taLogin":{
                        String uid = msg.getData().getString("accountId");
                        // Ties analytics events to the account id sent by the game.
                        ThinkingAnalyticsMgr.login(uid);
                        break;
                    }
                }
            }

        };

        // The bridge listeners are registered here, before startGame loads the game URL, so the
        // game's first message already has a receiver.
        setExternalInterfaces();

        TyrantdbGameTracker.init(this,"YOUR_TYRANTDB_APP_ID","android-Zombie Strike" ,"1", false);

        // Runs the status request off the UI thread; the rest of startup continues in
        // reqVersionTask.
        new Thread(reqVersionTask).start();




    }


    /**
     * 采用隐藏导航栏方式
     */
    protected void hideBottomUIMenu()
    {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API 12 to 18 (above HONEYCOMB, below KITKAT) lack immersive mode, so the bars are
            // only hidden and they reappear on the next touch.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On KITKAT and later, IMMERSIVE_STICKY lets the bars slide in on a swipe and hide
            // again by themselves; the LAYOUT flags lay content out as if the bars were hidden, so
            // it does not jump when they show.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus to a dialog or another window can bring the system bars back, so the flags
        // are applied again each time focus returns.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    /**
     * Opens this app's store page by targeting the Play Store URL handler directly, and falls back
     * to the web page when that component cannot be started. Called from the update dialog and the
     * showMarket command.
     */
    public void showMarket(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (intent == null) {
                // No Play Store app: starting its component below then fails and the web page opens.
                intent = new Intent(Intent.ACTION_VIEW);
            }
            intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + GameCons.appPackageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + GameCons.appPackageName)));
        }
    }


    /**
     * Builds a payment order from the Message bundle and hands it to the SDK, which reports the
     * outcome to onPaySuccess or onPayFailure. count and amount go through Integer.valueOf, so
     * each must be a decimal integer string.
     */
    private void doPay(Message msg) {
        String serverId = msg.getData().getString("server_id");
        String serverName = msg.getData().getString("server_name");
        String gameRoleName = msg.getData().getString("nickname");
        String gameRoleID = msg.getData().getString("uid");
        String gameRoleLevel = msg.getData().getString("level");
        String vipLevel = msg.getData().getString("vip");
        String gameRoleBalance = msg.getData().getString("diamond");
        String partyName = msg.getData().getString("guildname");
        String gameOrderId = msg.getData().getString("cp_order_id");
        String goodsName = msg.getData().getString("mall_name");
        String roleCreateTime = msg.getData().getString("roleCreateTime");
        String count = msg.getData().getString("count");
        String price = msg.getData().getString("amount");
        String sku = msg.getData().getString("sku");
        String goodsDesc = msg.getData().getString("goodsdesc");

        // The extension is the order id and the extras joined by two underscores: order "A1" with
        // extras "x" gives "A1__x", and a missing extras key gives "A1__null".
        String ext1 = gameOrderId + "__" + msg.getData().getString("extrasParams");//回调CP一般放订单信息

        K9GamePayParams params = new K9GamePayParams();
        params.setGameOrderId(gameOrderId);
        params.setProductName(goodsDesc);
        params.setBuyNum(Integer.valueOf(count));
        params.setPrice(Integer.valueOf(price));
        params.setServerName(serverName);
        params.setServerId(serverId);
        params.setRoleName(gameRoleName);
        params.setRoleId(gameRoleID);
        params.setRoleLevel(String.valueOf(gameRoleLevel));
        params.setVip(String.valueOf(vipLevel));
        params.setExtension(ext1);
        // isWXBanshu is set by startGame from the server's trial version, so with trial_ver 2 or
        // below, payments run in sandbox mode.
        if(GameCons.isWXBanshu ==1) {
            params.setSandBox(true);
        } else {
            params.setSandBox(false);
        }
        params.setProduct_id(sku);
        System.out.println(params);
        DaltaBex.pay(params);
    }

    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back opens the SDK exit UI instead of finishing; confirming there reaches onExitGame.
     */
    @Override
    public void onBackPressed() {
        // 显示SDK的退出界面
        DaltaBex.showExitUI();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DaltaBex.onReStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The runtime and the SDK pause with the activity and resume with it in onResume.
        nativeAndroid.pause();
        DaltaBex.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
        DaltaBex.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaltaBex.onDestroy();
        System.out.println("onDestroy  MainActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities that the SDK started come back here and are handed on to it.
        DaltaBex.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Called on the UI thread by reqVersionTask once GameCons versions are set from the server. If
     * the installed version code is below the required one, e.g. 5 against 6, only an update
     * dialog is shown and the game is not loaded. With 6 or more, it builds the game URL and
     * starts the runtime.
     */
    private void startGame() {
        System.out.println("GameCons.S_VERSION:"+GameCons.S_VERSION);
        System.out.println("GameCons.UPDATE_VERSION:"+GameCons.UPDATE_VERSION);
        if(GameCons.appPackageVersionCode < GameCons.UPDATE_VERSION){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Please go to the Google Play and download the latest package to continue the game!");

            builder.setPositiveButton("go", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    showMarket(MainActivity.this);
                }
            });

            builder.show();
        } else {


            String isIos = "false";

            String surl;

            // trial_ver 2 or below selects the beta page, the sandbox flag and the test analytics
            // app id; trial_ver 3 or above selects the production page and id. Both URLs carry
            // isios=false, the flag, the language and packver.
            if (GameCons.S_VERSION <= 2) {
                GameCons.isWXBanshu = 1;
                surl = GameCons.game_url + "/beta/test/index.html?isios=" + isIos
                        + "&isWXBanshu=" + GameCons.isWXBanshu + "&language=" + lang
                        + "&packver=" + GameCons.appPackVersion;
                GameCons.thinkapp_id = GameCons.test_thinkingdata_app_id;
                ThinkingAnalyticsMgr.init(this);
            } else {
                GameCons.isWXBanshu = 0;
                surl = GameCons.game_url + "/mrxz/index.html?isios=" + isIos
                        + "&isWXBanshu=" + GameCons.isWXBanshu + "&language=" + lang
                        + "&packver=" + GameCons.appPackVersion;

                GameCons.thinkapp_id = GameCons.online_thinkingdata_app_id;

                ThinkingAnalyticsMgr.init(this);
            }
            System.out.println("surl:" + surl);

            /**
             * Pass in your game address.
             *
             * 传入您的游戏地址
             */
            if (!nativeAndroid.initialize(surl)) {
                // Returning here leaves the activity with no content view and no splash.
                Toast.makeText(context, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }

            // The runtime's root layout becomes the content, and the splash is then added on top
            // of it.
            setContentView(nativeAndroid.getRootFrameLayout());

            startSplash();
        }
    }

    /**
     * Builds the splash: the splash drawable stretched to the whole frame with FIT_XY, plus a
     * white label centred at the bottom, 20 px above the edge. Both views are kept in fields so
     * jsLoading and gameStartEnd can reach them.
     */
    View getMyView() {
        frameLayout = new FrameLayout(this);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.splash);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity=(Gravity.FILL);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayout.addView(iv, params);

        tv = new TextView(this);
        tv.setText("Please wait...0/3");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity=(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        params1.setMargins(0,0,0,20);
        frameLayout.addView(tv, params1);

        return frameLayout;
    }

    public void startSplash() {
        ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // addContentView stacks the splash over the runtime view instead of replacing it, so the
        // game keeps loading underneath.
        addContentView(getMyView(), p);
    }


    private void sdkDoLogin(){
        DaltaBex.login();
    }

    private void sdkDoLogout(){
        DaltaBex.loginOut();
    }



    /**
     * 游戏加载完成：移除启动画面并发送初始化数据
     */
    public void gameStartEnd() {
        // Only the first call removes the splash, but every call, first or not, sends gameInitData
        // again.
        if(!isLoadingDone)
        {
            if (frameLayout != null) {
                ((ViewGroup)frameLayout.getParent()).removeView(frameLayout);
                // Clearing both fields makes later jsLoading messages skip the label.
                frameLayout = null;
                tv = null;
            }
            isLoadingDone = true;
        }

        sendGameInitData();
    }




    /**
     * Sends the game a gameInitData command with the device id as DeviceToken; the GATE_WAY value
     * in the log line is not part of the message.
     */
    private void sendGameInitData(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "gameInitData");
            jsonObject.put("DeviceToken", DeviceUtil.getDeviceId(this));
            if (nativeAndroid != null) {
                nativeAndroid.callExternalInterface("sendToJS", jsonObject.toString());
            }
            System.out.println("==================发送sendToJS gameInitData: " + GameCons.GATE_WAY);
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and tracked, so its release reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces(){
        /**
         * sendToNative 事件监听
         */
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message){
                System.out.println("Get message: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    ExternalInterfaceUtil.parse(jsonObject,context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nativeAndroid.callExternalInterface("sendToJS",message);
            }
        });

        /**
         * @onState 事件监听
         */
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);

            }
        });

    }

    /**
     * Passed to each share call from the handler; every outcome is only logged.
     */
    private final ShareCallback shareCallback = new ShareCallback() {

        @Override
        public void onSuccess() {
            Log.e(TAG, "分享成功");
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "分享失败:"+msg);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "分享取消");
        }

        @Override
        public void onUnknow() {
            Log.e(TAG, "分享结果未知");
        }
    };


    /**
     * Runs on its own thread, started from onCreate, because Android rejects network calls on the
     * UI thread. It is the only path to startGame, so an empty response or a JSON error leaves the
     * activity without a game view; a JSON error also tells the player with a toast.
     */
    Runnable reqVersionTask = new Runnable() {

        @Override
        public void run() {
            System.out.println("获取版本号!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // lang is read when this thread runs, which is after onCreate has set it.
            String sr = HttpRequestUtil.httpRequest("https://status.example/api/v1/server/status?&lang="+lang+"&cc=10001&format=json");

            System.out.println("获取版本号sr"+sr);
            if(!TextUtils.isEmpty(sr)) {
                try {
                    System.out.println("json: " + sr);
                    JSONObject object = new JSONObject(sr);
                    // The payload sits under "d" as a JSON string rather than an object, so it is
                    // parsed a second time. A missing trial_ver, ver, ak or sk throws
                    // JSONException and leads to the toast below.
                    String json = object.getString("d");
                    JSONObject result = new JSONObject(json);
                    GameCons.S_VERSION = result.getInt("trial_ver");
                    GameCons.UPDATE_VERSION = result.getInt("ver");
                    String ak = result.getString("ak");
                    String sk = result.getString("sk");
                    // If decryption throws, ak and sk keep the values read from the response.
                    try {
                        ak = ZzSecurityHelper.decryptAES(ak);
                        sk = ZzSecurityHelper.decryptAES(sk);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Final copies let the anonymous credentials object capture them.
                    final String finalAccessKey = ak;
                    final String finalSecretKey = sk;
                    AWSCredentials credentials = new AWSCredentials() {
                        @Override
                        public String getAWSAccessKeyId() {
                            return finalAccessKey;
                        }

                        @Override
                        public String getAWSSecretKey() {
                            return finalSecretKey;
                        }
                    };

                    // Stored in the field that the translation command uses.
                    translateAsyncClient = new AmazonTranslateAsyncClient(credentials);

                    // game_url is optional; without it, GameCons keeps its current value.
                    if(result.has("game_url")) {
                        GameCons.game_url = result.getString("game_url");
                    }

                    System.out.println("GameCons.S_VERSION1:"+GameCons.S_VERSION);

                    // startGame shows dialogs and sets views, so it is posted to the UI thread.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            startGame();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A toast must also be shown from the UI thread, so the failure notice is
                    // posted there too.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("Failed to get the game version, please try again later.");
                        }
                    });
                }
            }
        }
    };

}
