/*
 * Runs the demo app under Robolectric against a local stub SDK server and checks start-up, SDK
 * init and the game's own bridge messages. Each test sets server fields such as ver or trialVer
 * before driver.launch(), then sends JSON into the native side with driver.game and reads what the
 * native side sent back with lastToGame or from the captured output. server.hits counts requests
 * per path, so a test can prove that a call was skipped or repeated. A stopped server makes init
 * fail, and a new StubServer assigned to server brings it back for Retry.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.sdk.ConfigStore;
import app.state.SdkState;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.device.DeviceUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The demo game's start, SDK init and the game's own messages. */
public class GameStartTest extends AppTest {

    @Test
    public void versionCheckStartsGameWithSplashThenSendsInitData() {
        driver.launch();
        assertEquals("MainActivity", driver.screen());
        // With the default server versions the URL carries isWXBanshu=0 and the default language
        // en; the fixed prefix is compared because more query parameters may follow.
        assertTrue(EgretNativeAndroid.getLastInstance().getGameUrl()
                .startsWith("http://test-sdkapi.example/game/mrxz/index.html?isios=false&isWXBanshu=0&language=en"));
        driver.game("{\"msg\":\"jsLoading\",\"type\":\"2\"}");
        // jsLoading with type 2 is shown on the loading screen as the second of three steps,
        // "2/3".
        assertTrue(AppDriver.texts(driver.main().getWindow().getDecorView()).contains("Please wait...2/3"));

        driver.game("{\"msg\":\"enterGame\"}");
        assertFalse(AppDriver.texts(driver.main().getWindow().getDecorView()).contains("Please wait"));
        // enterGame must first remove the waiting text; only then does the game get gameInitData,
        // which holds exactly the device id as DeviceToken.
        assertEquals("{\"cmd\":\"gameInitData\",\"DeviceToken\":\"" + DeviceUtil.deviceMsg.device_id + "\"}",
                driver.lastToGame("gameInitData"));
    }

    @Test
    public void trialVersionLoadsTheBetaPage() {
        // trialVer 2 changes both the page path and the flag: the trial page is loaded with
        // isWXBanshu=1, not 0.
        server.trialVer = 2;
        driver.launch();
        assertTrue(EgretNativeAndroid.getLastInstance().getGameUrl()
                .startsWith("http://test-sdkapi.example/game/beta/test/index.html?isios=false&isWXBanshu=1"));
    }

    @Test
    public void newerVersionShowsOnlyTheStoreDialogWhichFallsBackToTheWebStore() {
        server.ver = 5;
        driver.launch();
        // A newer server ver means the game URL is never set, so the dialog text written to
        // driver.output is the only screen.
        assertNull(EgretNativeAndroid.getLastInstance().getGameUrl());
        assertTrue(driver.output.toString().contains("Please go to the Google Play"));

        // checkActivities(true) makes Robolectric refuse any startActivity that nothing resolves.
        // Only the http store URL is given a resolver here, so the intent asserted after "go" must
        // be the web store fallback.
        shadowOf(driver.app()).checkActivities(true);
        shadowOf(driver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.cyrelia.demoofzh")), activity("browser"));

        driver.tap("go");
        Intent store = driver.startedIntents.get(driver.startedIntents.size() - 1);
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrelia.demoofzh", store.getDataString());
    }

    @Test
    public void showMarketOpensThePlayStoreApp() throws Exception {
        // With the store package installed, showMarket opens the market: URI and not the web page.
        driver.install("com.android.vending");
        startGame();
        driver.game("{\"msg\":\"showMarket\"}");
        Intent started = driver.startedIntents.get(driver.startedIntents.size() - 1);
        assertEquals("market://details?id=com.cyrelia.demoofzh", started.getDataString());
    }

    @Test
    public void sdkInitActivatesOnceAndSavesInitData() {
        startGame();
        assertEquals(SdkState.InitEnd, KWSdk.getInstance().sdkState);
        // The first launch makes exactly one activate and one init-an request, and the facebook_id
        // from the init answer is persisted.
        assertEquals(1, server.hits("/api/app/activate"));
        assertEquals(1, server.hits("/api/app/init-an"));
        assertEquals("100000000000001", ConfigStore.loadObject("facebook_id", String.class));

        // A relaunch in the same process keeps stored state, so activate stays at 1 while init-an
        // runs again, giving 2.
        driver.main().finish();
        driver.launch();
        assertEquals(1, server.hits("/api/app/activate"));
        assertEquals(2, server.hits("/api/app/init-an"));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void aKoreanDeviceAsksTheSdkServerInKorean() {
        startGame();
        // The ko-rKR qualifier sets the device locale, and it reaches the init request as the
        // lowercase query value ko-kr.
        assertTrue(ShadowLog.getLogsForTag("k9sdk").toString().contains("/api/app/init-an?lang=ko-kr"));
    }

    @Test
    public void failedInitShowsRetryAndRetryInitsAgain() throws Exception {
        // Stopping the server before launch makes init fail, so the Retry screen shows and the
        // state stays Default.
        server.stop();
        driver.launch();
        assertTrue(driver.output.toString().contains("Network error, please try again"));
        assertEquals(SdkState.Default, KWSdk.getInstance().sdkState);

        // A fresh stub server replaces the stopped one, so tapping Retry can run init again and
        // reach InitEnd.
        server = stubserver.StubServer.start();
        driver.tap("Retry");
        assertEquals(SdkState.InitEnd, KWSdk.getInstance().sdkState);
    }

    @Test
    public void translationAnswersWithOriginalAndTranslatedText() {
        startGame();
        driver.game("{\"msg\":\"translation\",\"text\":\"hello\",\"sourcelang\":\"en\",\"targetlang\":\"fr\"}");
        // The translation answer comes back asynchronously. Polling stops after 50 settle rounds
        // so a missing answer fails the assertion instead of looping forever.
        for (int i = 0; i < 50 && driver.lastToGame("translationSuccess") == null; i++) {
            driver.settle();
        }
        assertEquals("{\"cmd\":\"translationSuccess\",\"OriginalTxt\":\"hello\",\"TranslatedTxt\":\"[fr] hello\"}",
                driver.lastToGame("translationSuccess"));

        // Without a target language the service refuses the request, and the client's error names the field.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The client prints its error to System.out, so stdout is swapped for a buffer while the
        // request runs, and finally puts the console back even if settling throws.
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            driver.game("{\"msg\":\"translation\",\"text\":\"no target\",\"sourcelang\":\"en\"}");
            for (int i = 0; i < 50 && !out.toString().contains("Error occurred"); i++) {
                driver.settle();
            }
        } finally {
            System.setOut(console);
        }
        // The captured output is passed as the assertion message, so a failure shows what the
        // client actually printed.
        assertTrue(out.toString(), out.toString().contains("Error occurred in translating the text: "
                + "1 validation error detected: Value at 'targetLanguageCode' failed to satisfy constraint"));
    }

    @Test
    public void languageIsKeptForTheNextStartUnlessEmpty() {
        startGame();
        driver.game("{\"msg\":\"setLang\",\"lang\":\"fr\"}");
        // The empty setLang is ignored, so fr from the previous message is still what the next
        // launch puts in the URL.
        driver.game("{\"msg\":\"setLang\",\"lang\":\"\"}");
        driver.main().finish();
        driver.launch();
        assertTrue(EgretNativeAndroid.getLastInstance().getGameUrl().contains("&language=fr&"));
    }

    @Test
    public void analyticsLoginBarsAndExit() {
        startGame();
        driver.game("{\"msg\":\"taLogin\",\"accountId\":\"acc-7\"}");
        assertTrue(ShadowLog.getLogsForTag("ThinkingAnalyticsMgr").toString().contains("login accountId: acc-7"));

        View decor = driver.main().getWindow().getDecorView();
        // Clearing the flags first means the check below can only pass if hideBottomUIMenu set
        // HIDE_NAVIGATION itself.
        decor.setSystemUiVisibility(0);
        driver.game("{\"msg\":\"hideBottomUIMenu\"}");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // The activity is captured before exitGame, so isFinishing is checked on the instance that
        // received the message.
        MainActivity main = driver.main();
        driver.game("{\"msg\":\"exitGame\"}");
        assertTrue(main.isFinishing());
        assertTrue(driver.exited);
    }

    /**
     * Builds a resolver entry whose activity name is the package plus ".Main", for example
     * "browser.Main".
     */
    private static ResolveInfo activity(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
