package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.device.DeviceUtil;

import org.junit.Test;

/** The account center and the account jobs of a logged-in user (issue 6, jobs 7 to 13). */
public class AccountCenterTest extends AppTest {

    @Test
    public void floatingMenuOpensAccountCenterFansPageAndMessenger() {
        register();
        menu("Account");
        assertEquals("ProxyAct/AccountCenterActivity", driver.screen());
        assertEquals(KWSdk.userInfo.getUser_name(), text("tv_acs_h5_current_account"));
        driver.back();

        menu("Fan page");
        assertEquals("https://www.facebook.com/demoofzh", lastIntent().getDataString());
        install("com.facebook.orca");
        menu("Messenger");
        assertEquals("fb-messenger://user/100000000000001/", lastIntent().getDataString());
        assertEquals("com.facebook.orca", lastIntent().getPackage());
    }

    @Test
    public void accountCenterCustomerServiceOpensMessengerOrAsksToInstallIt() {
        register();
        menu("Account");
        driver.tap("btn_custom");
        assertTrue(driver.output.contains("toast: Please install Messenger first"));
        install("com.facebook.orca");
        driver.tap("btn_custom");
        assertEquals("fb-messenger://user/100000000000001/", lastIntent().getDataString());
    }

    @Test
    public void linkGoogleThenMoveAFacebookIdLinkedElsewhere() {
        register();
        openLinks();
        assertEquals(View.VISIBLE, driver.find("rl_gb_bind").getVisibility());
        assertEquals(View.GONE, driver.find("tv_gb_tv_bind").getVisibility());
        driver.tap("rl_gb_bind");
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann").putExtra("email", "ann@example.com"));
        assertEquals(View.VISIBLE, driver.find("tv_gb_tv_bind").getVisibility());
        assertFalse(driver.find("rl_gb_bind").isClickable());

        driver.tap("rl_fb_bind");
        facebook("fb-9");
        assertEquals(View.VISIBLE, driver.find("tv_fb_tv_bind").getVisibility());

        // A second account links the same Facebook id: it is asked to move it, and moves it on confirm.
        switchAccount();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_al_switch");
        driver.tap("tv_fastregist");
        driver.tap("bt_dr_enter_game");
        openLinks();
        driver.tap("rl_fb_bind");
        facebook("fb-9");
        assertTrue(driver.output.contains("dialog: " + driver.app().getString(R.string.k9str_tishi_title)
                + " | " + driver.app().getString(R.string.k9str_switch_hintaccount) + " | Cancel | Confirm"));
        assertEquals(View.GONE, driver.find("tv_fb_tv_bind").getVisibility());
        driver.tap("Confirm");
        assertEquals(View.VISIBLE, driver.find("tv_fb_tv_bind").getVisibility());
    }

    private void openLinks() {
        menu("Account");
        driver.tap("btn_socialaccount");
        assertEquals("ProxyAct/LinkAccountFragment", driver.screen());
    }

    private void facebook(String id) {
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", "Bo").putExtra("email", "bo@example.com"));
    }

    private void switchAccount() {
        menu("Account");
        driver.tap("btn_switchaccount");
        driver.tap("Confirm");
        assertEquals("{\"cmd\":\"loginout\"}", driver.lastToGame("loginout"));
    }

    @Test
    public void floatButtonDraggedOntoCloseBarIsRemoved() {
        register();
        driver.drag(driver.floatButton(), 0, driver.main().getWindow().getDecorView().getHeight());
        assertNull(KWSdk.getInstance().dialog);
        assertNull(driver.floatButton());
        assertTrue(driver.output.contains("toast: The floating button is hidden until your next login"));
    }

    private void menu(String item) {
        driver.floatButton().performClick();
        driver.tap(item);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private Intent lastIntent() {
        return driver.startedIntents.get(driver.startedIntents.size() - 1);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(driver.app().getPackageManager()).installPackage(info);
    }

    private void register() {
        startGame();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_fastregist");
        driver.tap("bt_dr_enter_game");
        assertNotNull(driver.lastToGame("loginComplete"));
    }
}
