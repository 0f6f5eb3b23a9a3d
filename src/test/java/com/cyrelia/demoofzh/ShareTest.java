/*
 * Drives the app through the shared test driver to check the SDK's sharing in three ways: a game
 * message with msg "share" and a numeric type, direct calls to DaltaBex.shareImg, and share panels
 * started through FgmtFactory with a type code. Each check reads back the last ACTION_SEND intent
 * the driver recorded, the current screen name, and the share outcomes the game logged under the
 * MainActivity tag. Platform apps count as installed only after driver.install. Two further tests
 * check two things: an AppsFlyer invite deep link reaches the game in the next loginComplete
 * message, and a launch URI's query parameter is answered by getShareValue.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SplashUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing a link or an image, the share panels, invites received and launch parameters. */
public class ShareTest extends AppTest {

    private static final String FACEBOOK = "com.facebook.katana";
    private static final String MESSENGER = "com.facebook.orca";
    private static final String TWITTER = "com.twitter.android";
    private static final String WHATSAPP = "com.whatsapp";
    /**
     * Expected in the invite link URL-encoded, as the af_web_dp value.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.cyrelia.demoofzh";
    /**
     * Format arguments are the share type (%d) and the s1 text (%s). ext1 and ext2 are fixed at c1
     * and c2, and the expected links show them coming back as deep_link_sub4 and deep_link_sub5.
     * Type 2 sends to Messenger and type 0 to Facebook, as the asserted packages show.
     */
    private static final String SHARE = "{\"msg\":\"share\",\"type\":%d,\"s1\":\"%s\",\"surl\":\"\",\"ext1\":\"c1\",\"ext2\":\"c2\"}";

    @Test
    public void shareSendsTheInviteLinkToThePlatformApp() throws Exception {
        driver.install(MESSENGER);
        loginWithRole();
        // Read after login because the link carries the user id twice, as deep_link_sub2 and as
        // af_sub1.
        String user = KWSdk.userInfo.getUser_id();
        driver.game(String.format(SHARE, 2, "Join me"));

        Intent send = lastSend();
        assertEquals(MESSENGER, send.getPackage());
        // Expected text is the s1 message, a newline, then the OneLink URL. c=messenger_share
        // follows from type 2, while deep_link_value r42 and deep_link_sub1 s1 come from the role
        // and server that loginWithRole creates.
        assertEquals("Join me\nhttps://app.onelink.me/DmZh?pid=af_app_invites&c=messenger_share&af_channel=mobile_share"
                + "&deep_link_value=r42&deep_link_sub1=s1&deep_link_sub2=" + user + "&deep_link_sub4=c1&deep_link_sub5=c2"
                + "&af_sub1=" + user + "&af_web_dp=" + Uri.encode(STORE), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("MainActivity", driver.screen());
        // A Messenger send logs exactly one outcome and leaves no handler screen waiting for an
        // answer.
        assertEquals(Arrays.asList("分享结果未知"), shareResults());
    }

    @Test
    public void facebookShareReportsSuccessOrCancelAndNothingIsSharedWithoutUserOrRole() throws Exception {
        driver.install(FACEBOOK);
        startGame();
        // The first share comes before login and the one at the next share call comes after login
        // but before roleCreate; the assertNull below shows neither of them sent anything.
        driver.game(String.format(SHARE, 0, ""));
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_fastregist");
        driver.tap("bt_dr_enter_game");
        driver.game(String.format(SHARE, 0, ""));
        assertNull(lastSend());

        driver.game("{\"msg\":\"roleCreate\",\"serverID\":\"s1\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r42\"}");
        driver.game(String.format(SHARE, 0, ""));
        assertEquals(FACEBOOK, lastSend().getPackage());
        // With an empty s1, the text starts with "Demo of ZH" instead of the message.
        assertTrue(lastSend().getStringExtra(Intent.EXTRA_TEXT).startsWith("Demo of ZH\nhttps://app.onelink.me/DmZh?"));
        // A Facebook share waits on ShareAct until the driver answers. RESULT_OK and then
        // RESULT_CANCELED give the two logged outcomes, in that order.
        assertEquals("ShareAct", driver.screen());
        driver.answer(Activity.RESULT_OK, null);
        assertEquals("MainActivity", driver.screen());

        driver.game(String.format(SHARE, 0, ""));
        driver.answer(Activity.RESULT_CANCELED, null);
        // Exactly two entries, so the attempts without user or role logged no share outcome.
        assertEquals(Arrays.asList("分享成功", "分享取消"), shareResults());
        assertEquals("MainActivity", driver.screen());
    }

    @Test
    public void facebookShareWithFacebookMissingReportsFailureAndClosesItsScreen() {
        loginWithRole();
        // Without Facebook installed no ShareAct opens. The game share and panel 715 with platform
        // 0 each log a failure, hence the two identical entries.
        driver.game(String.format(SHARE, 0, ""));
        assertEquals("MainActivity", driver.screen());
        panel(715, 0);
        assertEquals("MainActivity", driver.screen());
        assertNull(lastSend());
        assertEquals(Arrays.asList("分享失败:Facebook is not installed", "分享失败:Facebook is not installed"),
                shareResults());
    }

    @Test
    public void shareImgAsksStoragePermissionThenSendsTheBitmapAsContentUri() throws Exception {
        driver.install(WHATSAPP);
        startGame();
        // Width 3 lets the saved file's decoded width prove the bitmap itself was written.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // The first call, without the storage permission, only requests WRITE_EXTERNAL_STORAGE and
        // sends nothing. The same call is repeated after granting.
        DaltaBex.shareImg(driver.main(), 3, bitmap, null);
        driver.settle();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(driver.main()).getLastRequestedPermission().requestedPermissions));
        assertNull(lastSend());

        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DaltaBex.shareImg(driver.main(), 3, bitmap, null);
        driver.settle();
        Intent send = lastSend();
        assertEquals(WHATSAPP, send.getPackage());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider content URI whose kw_cache path resolves to the file
        // checked next in the cache dir, and the intent grants read permission on it.
        assertEquals("content://com.cyrelia.demoofzh.kw9665.fileprovider/kw_cache/kw9665_share.png", image.toString());
        File file = new File(driver.app().getCacheDir(), "kw9665_share.png");
        assertEquals(3, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void sharePanelsSendToThePlatformTapped() throws Exception {
        driver.install(TWITTER);
        driver.install(WHATSAPP);
        driver.install(FACEBOOK);
        startGame();
        // Panel 711 without a platform shows ShareActivity and 713 shows ShareFragment, both
        // waiting for a tap. Panel 715 with platform 0 sends to Facebook at once through
        // ShareHandler.
        panel(711, -1);
        assertEquals("ProxyAct/ShareActivity", driver.screen());
        driver.tap("iv_share_tw");
        assertEquals(TWITTER, lastSend().getPackage());
        assertEquals("Join me\nhttps://demo.example/i", lastSend().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("MainActivity", driver.screen());

        panel(713, -1);
        assertEquals("ProxyAct/ShareFragment", driver.screen());
        driver.tap("iv_share_whatsapp");
        assertEquals(WHATSAPP, lastSend().getPackage());
        assertEquals("MainActivity", driver.screen());

        panel(715, 0);
        assertEquals(FACEBOOK, lastSend().getPackage());
        assertEquals("Join me\nhttps://demo.example/i", lastSend().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("ProxyAct/ShareHandler", driver.screen());
        driver.answer(Activity.RESULT_OK, null);
        assertEquals("MainActivity", driver.screen());
    }

    @Test
    public void receivedInviteGoesToTheGameWithTheNextLogin() {
        // The link arrives after launch and before any login; getInviteInfo keeps it until the
        // next login completes.
        driver.launch();
        AppsFlyerLib.getInstance().deliverDeepLink(Uri.parse("https://app.onelink.me/DmZh?pid=af_app_invites"
                + "&c=line_share&deep_link_value=r7&deep_link_sub1=s2&deep_link_sub2=200007&deep_link_sub4=A1&deep_link_sub5=B2"));
        assertEquals("200007", DaltaBex.getInviteInfo().userId);
        loginWithRole();
        String login = driver.lastToGame("loginComplete");
        // The message is passed so a failure prints the full JSON. deep_link_sub2 becomes
        // inviteUserId, and sub4 and sub5 become the two Ext fields.
        assertTrue(login, login.contains("\"inviteUserId\":\"200007\",\"inviteUserIdExt1\":\"A1\",\"inviteUserIdExt2\":\"B2\""));
    }

    @Test
    public void launchUriAnswersShareValue() {
        // The splash passes on to MainActivity. The parameter is looked up by name, and a name
        // absent from the URI gives null.
        driver.launch(new Intent(driver.app(), SplashUI.class).setData(Uri.parse("https://demoofzh.example/open?shareCode=K9X2")));
        assertEquals("MainActivity", driver.screen());
        assertEquals("K9X2", DaltaBex.getShareValue("shareCode"));
        assertNull(DaltaBex.getShareValue("other"));
    }

    /**
     * Creates role r42 on server s1, the values the Messenger test expects inside the invite link.
     */
    private void loginWithRole() {
        registerNewPlayer();
        driver.game("{\"msg\":\"roleCreate\",\"serverID\":\"s1\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r42\"}");
    }

    /** Starts a share panel with text and link, and for 715 the platform. */
    private void panel(int type, int platform) {
        Intent intent = new Intent().putExtra("shareText", "Join me").putExtra("shareUrl", "https://demo.example/i");
        // A negative platform leaves the extra out, so the panel waits for the user's choice.
        if (platform >= 0) {
            intent.putExtra("sharePlatform", platform);
        }
        FgmtFactory.startWithIntent(driver.main(), type, intent);
        driver.settle();
    }

    private Intent lastSend() {
        // Walks backwards so the most recent ACTION_SEND wins and other started intents are
        // skipped. It returns null when nothing was sent.
        for (int i = driver.startedIntents.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_SEND.equals(driver.startedIntents.get(i).getAction())) {
                return driver.startedIntents.get(i);
            }
        }
        return null;
    }

    /** What the game's ShareCallback logged. */
    private static List<String> shareResults() {
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Keeps only MainActivity-tag messages starting with 分享, in the order they were
            // logged.
            if (item.msg.startsWith("分享")) {
                results.add(item.msg);
            }
        }
        return results;
    }
}
