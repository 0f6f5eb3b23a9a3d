/*
 * Exercises the SDK's web page, support (701) and customer service (689) screens through the
 * driver. Pages are opened from the register screen's privacy link or from support. Robolectric's
 * shadow WebView exposes the loaded URLs, the history, the settings, the chrome client and the
 * JavaScript interface registered as kw9665sdk. Bridge methods are called by reflection, and their
 * effects are read from driver output, the clipboard, started intents and the last javascript: URL
 * loaded back into the page. loginWithRole logs in through Facebook and creates role r9 on Server
 * 1, the values the bridge and customer service later report.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.webview.views.PluginWebview;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.common.device.DeviceUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The web page screen (675), support (701) and customer service (689). */
public class WebAndSupportTest extends AppTest {

    private static final String PRIVACY = "http://test-sdkapi.example/privacy.html";
    private static final String FANS = "https://www.facebook.com/demoofzh";
    /**
     * The Messenger link that both support and customer service must open, carrying the configured
     * id.
     */
    private static final String MESSENGER = "fb-messenger://user/100000000000001/";

    @Test
    public void privacyPageFromRegisterGoesBackThroughHistoryThenCloses() throws Exception {
        startGame();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_fastregist");
        driver.tap("tv_dr_see_yinsi");
        assertEquals("ProxyLightAct/WebFragment", driver.screen());
        assertEquals("Privacy policy", text("tv_htwbbg_title"));
        WebView web = webView();
        assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());

        // Puts the privacy page into history, so the first back press has a page to return to.
        shadowOf(web).pushEntryToHistory(PRIVACY);
        // A link on the same site loads inside the web view.
        driver.follow("http://test-sdkapi.example/terms.html");
        assertEquals("http://test-sdkapi.example/terms.html", shadowOf(web).getLastLoadedUrl());
        // A link to another site opens in the browser; the page with the bridge stays, and takes no http content.
        driver.follow("https://elsewhere.example/offer");
        assertEquals("https://elsewhere.example/offer", last(driver.startedIntents).getDataString());
        assertEquals("http://test-sdkapi.example/terms.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // No role reported yet: the page's queryrole gets the fallback as a string.
        call(shadowOf(web).getJavascriptInterface("kw9665sdk"), "queryRole");
        // queryRole answers by loading a javascript: URL that calls the page's queryrole.
        assertEquals("javascript:queryrole('未获取到')", shadowOf(web).getLastLoadedUrl());
        driver.tap("iv_htwbbg_back");
        // The first back press goes back through history to the privacy page; the second closes
        // the screen.
        assertEquals(PRIVACY, web.getOriginalUrl());
        assertEquals("ProxyLightAct/WebFragment", driver.screen());
        driver.tap("iv_htwbbg_back");
        assertEquals("ProxyAct/RegisterFragment", driver.screen());

        driver.tap("tv_dr_see_yinsi");
        // This button closes the page at once, with no history step.
        driver.tap("tv_htwbbg_bgame");
        assertEquals("ProxyAct/RegisterFragment", driver.screen());
    }

    @Test
    public void fanPageBridgeCallsDoTheirWork() throws Exception {
        loginWithRole();
        driver.open(701, new Intent());
        driver.tap("fl_fans");
        assertEquals("ProxyLightAct/WebFragment", driver.screen());
        assertEquals("Fan page", text("tv_htwbbg_title"));
        WebView web = webView();
        assertEquals(FANS, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("kw9665sdk");

        call(bridge, "showToast", "Welcome back");
        assertTrue(driver.output.contains("toast: Welcome back"));
        // Surrounding spaces are trimmed before the code is copied.
        call(bridge, "copyCode", " GIFT-42 ");
        assertEquals("GIFT-42", clipboard());
        call(bridge, "keFuPhone", "0123456789");
        Intent dial = last(driver.startedIntents);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
        call(bridge, "queryRole");
        // With a role, the arguments are role name, role id, server name and server id, in that
        // order.
        assertEquals("javascript:queryrole('Hero','r9','Server 1','s1')", shadowOf(web).getLastLoadedUrl());
        call(bridge, "queryUser");
        assertEquals("javascript:queryuser('" + DeviceUtil.deviceMsg.appName + "','" + KWSdk.userInfo.getUser_name() + "','"
                + KWSdk.userInfo.getUser_id() + "','" + KWSdk.userInfo.getSession_id() + "','" + ParamsBuilder.getAppId()
                + "','" + ParamsBuilder.getChannelId() + "')", shadowOf(web).getLastLoadedUrl());
        // closePage ends the web screen and returns to SupportActivity.
        call(bridge, "closePage");
        assertEquals("ProxyAct/SupportActivity", driver.screen());
    }

    @Test
    public void fileInputAsksStoragePermissionThenHandsThePickedImageToThePage() {
        startGame();
        driver.open(701, new Intent());
        driver.tap("fl_fans");
        WebView web = webView();
        final List<Uri[]> answers = new ArrayList<Uri[]>();
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };

        // Index at which this file-chooser request's first external start will be recorded.
        int asked = driver.externals.size();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        driver.settle();
        assertEquals(1, answers.size());
        // Without the permission, the page's callback gets null at once, so the page is not left
        // waiting. A permission request is started instead.
        assertNull(answers.get(0));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", driver.externals.get(asked).started.intent.getAction());

        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        driver.settle();
        // After granting, a chooser opens with GET_CONTENT as its main intent and camera capture
        // as an extra choice.
        Intent chooser = last(driver.externals).started.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());

        Uri picked = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers PNG bytes for the picked URI so the SDK can read them. The page then gets one
        // URI under the external images media store, not the picked URI.
        shadowOf(driver.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        driver.answer(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(1).length);
        assertTrue(answers.get(1)[0].toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void supportOpensMessengerWithTheConfiguredIdAndGoesBackToTheAccountCenter() throws Exception {
        loginWithRole();
        driver.open(701, new Intent());
        driver.tap("fl_msg");
        // Without Messenger installed, tapping only shows a toast.
        assertTrue(driver.output.contains("toast: Please install Messenger first"));

        driver.install("com.facebook.orca");
        driver.tap("fl_msg");
        Intent messenger = last(driver.startedIntents);
        assertEquals(MESSENGER, messenger.getDataString());
        assertEquals("com.facebook.orca", messenger.getPackage());
        // back_img returns to the account center instead of the game.
        driver.tap("back_img");
        assertEquals("ProxyAct/AccountCenterActivity", driver.screen());
    }

    @Test
    public void customerServiceCopiesRoleInfoAndOpensMessenger() throws Exception {
        loginWithRole();
        driver.install("com.facebook.orca");
        // fromWhere true shows the copy-role button; without the extra, the last check finds it
        // GONE.
        driver.open(689, new Intent().putExtra("fromWhere", true));
        assertEquals("ProxyAct/CustomerServiceFragment", driver.screen());
        assertEquals("Customer service", text("tv_kwh5_main_title"));
        driver.tap("tv_dcs_copy_role");
        assertTrue(driver.output.contains("toast: Role info copied"));
        // The clipboard holds the server name, role name and role id, one per line.
        assertTrue(clipboard().contains("区服：Server 1\n角色名：Hero\n角色id：r9"));
        driver.tap("bt_dcs_message");
        assertEquals(MESSENGER, last(driver.startedIntents).getDataString());
        driver.tap("iv_kwh5_main_close");
        assertEquals("MainActivity", driver.screen());

        driver.open(689, new Intent());
        assertEquals(View.GONE, driver.find("tv_dcs_copy_role").getVisibility());
    }

    private void loginWithRole() {
        startGame();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("iv_chosefacebook");
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", "fb-1").putExtra("name", "Ann")
                .putExtra("email", "ann@example.com"));
        driver.game("{\"msg\":\"roleCreate\",\"serverID\":\"s1\",\"serverName\":\"Server 1\",\"gameRoleName\":\"Hero\","
                + "\"gameRoleID\":\"r9\",\"gameRoleLevel\":\"3\"}");
    }

    /** Calls the page bridge as the page's script does, off the main thread, then settles. */
    private void call(Object bridge, String method, String... args) throws Exception {
        // Every bridge method takes only Strings, so the parameter types are built to match the
        // argument count for getMethod. Settling afterwards lets posted work finish before the
        // asserts.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        driver.settle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, the text most recently copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private WebView webView() {
        // The web view sits inside the PluginWebview that is the container's first child.
        return ((PluginWebview) ((ViewGroup) driver.find("fl_simple_wv_container")).getChildAt(0)).getWebView();
    }

    private static <T> T last(List<T> list) {
        // The list must not be empty.
        return list.get(list.size() - 1);
    }
}
