/*
 * Runs the demo app through AppDriver as a user of the account features: the floating button's
 * menu, linking Google and Facebook, binding and changing an email, changing and resetting the
 * password, the exit screen, the hidden device-info dialog and dragging the floating button away.
 * Steps act on views by id name or shown text, and results are read from the screen name, view
 * visibility and texts, the started intents, the driver's output lines and the messages sent to
 * the game. The private helpers at the end chain common steps and check the logged-out and
 * logged-in states.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.device.DeviceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account center and the account jobs of a logged-in user, exit, device info, floating button. */
public class AccountCenterTest extends AppTest {

    @Test
    public void floatingMenuOpensAccountCenterFansPageAndMessenger() throws Exception {
        registerNewPlayer();
        menu("Account");
        assertEquals("ProxyAct/AccountCenterActivity", driver.screen());
        assertEquals(KWSdk.userInfo.getUser_name(), text("tv_acs_h5_current_account"));
        driver.tap("btn_custom");
        // The driver records each toast in output as a line starting with "toast: ", so this
        // passes only if the tap showed that toast.
        assertTrue(driver.output.contains("toast: Please install Messenger first"));
        // install registers the package with a launcher activity and an ACTION_SEND filter, so the
        // app's checks now find Messenger and the same tap opens it.
        driver.install("com.facebook.orca");
        driver.tap("btn_custom");
        // startedIntents holds every activity start, inside the app or outside it, so the last
        // entry is the one this tap made.
        assertEquals("fb-messenger://user/100000000000001/", lastIntent().getDataString());
        driver.back();
        assertEquals("MainActivity", driver.screen());

        menu("Fan page");
        assertEquals("https://www.facebook.com/demoofzh", lastIntent().getDataString());
        driver.install("com.facebook.katana");
        menu("Fan page");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/demoofzh", lastIntent().getDataString());
        menu("Messenger");
        assertEquals("fb-messenger://user/100000000000001/", lastIntent().getDataString());
        // The Messenger link is also aimed at the Messenger package explicitly.
        assertEquals("com.facebook.orca", lastIntent().getPackage());
    }

    @Test
    public void linkGoogleThenMoveAFacebookIdLinkedElsewhere() {
        registerNewPlayer();
        openLinks();
        assertEquals(View.VISIBLE, driver.find("rl_gb_bind").getVisibility());
        assertEquals(View.GONE, driver.find("tv_gb_tv_bind").getVisibility());
        driver.tap("rl_gb_bind");
        // answer returns a result to the last outside activity started for a result, here the
        // Google sign-in, with the id, displayName and email extras.
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann").putExtra("email", "ann@example.com"));
        assertEquals(View.VISIBLE, driver.find("tv_gb_tv_bind").getVisibility());
        // Once linked, the Google row takes no more taps; a further tap would only print "nothing
        // happened".
        assertFalse(driver.find("rl_gb_bind").isClickable());
        driver.tap("rl_fb_bind");
        facebook("fb-9");
        assertEquals(View.VISIBLE, driver.find("tv_fb_tv_bind").getVisibility());

        // Another account links the same Facebook id: it is asked to move it, and moves it on confirm.
        menu("Account");
        driver.tap("btn_switchaccount");
        driver.tap("Confirm");
        // count counts messages to the game that contain the piece, so exactly one means the
        // switch sent one logout.
        assertEquals(1, count("loginout"));
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_al_switch");
        driver.tap("tv_fastregist");
        driver.tap("bt_dr_enter_game");
        openLinks();
        driver.tap("rl_fb_bind");
        facebook("fb-9");
        // The driver prints a dialog as its shown texts joined with " | ": title, message, then
        // the two buttons.
        assertTrue(driver.output.contains("dialog: Notice | " + driver.app().getString(R.string.k9str_switch_hintaccount)
                + " | Cancel | Confirm"));
        // Until the move is confirmed, this second account shows Facebook as not linked.
        assertEquals(View.GONE, driver.find("tv_fb_tv_bind").getVisibility());
        driver.tap("Confirm");
        assertEquals(View.VISIBLE, driver.find("tv_fb_tv_bind").getVisibility());
    }

    @Test
    public void bindEmailThenChangeItFromTheEmailHub() {
        registerNewPlayer();
        // The screen closes before the send-code answer arrives: the answer only tells so.
        menu("Account");
        driver.tap("tv_bindemail");
        driver.type("et_email", "ann@example.com");
        // tapAndLeave closes the top screen right after the tap and before settling, so the
        // send-code answer arrives with no screen to update and only shows the toast checked next.
        driver.tapAndLeave("btn_send_code");
        assertEquals("the code has been sent to ann@example.com", ShadowToast.getTextOfLatestToast());
        bindEmail("ann@example.com");
        assertEquals("ProxyAct/AccountCenterActivity", driver.screen());
        assertEquals("Email(ann@example.com)", text("btn_email"));
        // The prompt to bind an email is hidden once an email is bound.
        assertEquals(View.GONE, driver.find("ll_showbindemail").getVisibility());

        driver.tap("btn_email");
        assertEquals("ProxyAct/ChangeEmailPswActivity", driver.screen());
        driver.tap("tv_changeemail");
        driver.type("et_email", "bo@example.com");
        driver.tap("btn_send_code");
        assertEquals("New email: bo@example.com", text("tv_confirmemail"));
        // The code for the new address is taken from server.lastCode, as the user would read it
        // from the mail.
        driver.type("et_emailcode", server.lastCode("bo@example.com"));
        driver.tap("btn_confirm");
        assertEquals("ProxyAct/ChangeEmailPswActivity", driver.screen());
        assertEquals("Current email: bo@example.com", text("tv_account_email"));
        // The change also reaches the SDK's user info, not just the screen.
        assertEquals("bo@example.com", KWSdk.userInfo.getEmail());
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordLogsIn() {
        registerNewPlayer();
        String name = KWSdk.userInfo.getUser_name();
        String old = KWSdk.userInfo.getPassword();
        menu("Account");
        driver.tap("btn_changepsw");
        // advance moves the app's clock by 300 ms so work it posted with a delay runs and the
        // warning shows before its text is read.
        driver.advance(300);
        assertEquals("After the password is changed, you will need to log in again.", text("tv_swdt_content"));
        driver.tap("tv_swdt_know");
        driver.type("et_psw_old", "wrong-pw");
        driver.type("et_psw_new", "secret77");
        // The new passwords are compared before the old one is checked: this wrong old password
        // gets the mismatch toast, and only after the fix does it get "wrong password".
        driver.type("et_psw_new_confirm", "secret78");
        driver.tap("btn_confirm");
        assertTrue(driver.output.contains("toast: The new passwords do not match"));
        driver.type("et_psw_new_confirm", "secret77");
        driver.tap("btn_confirm");
        assertTrue(driver.output.contains("toast: wrong password"));
        assertEquals("ProxyAct/ChangePassword", driver.screen());
        driver.type("et_psw_old", old);
        driver.tap("btn_confirm");
        assertLoggedOut();

        // The saved session ended with the change: quick login is refused and the chooser opens.
        driver.game("{\"msg\":\"login\"}");
        // 1500 ms of app clock lets the refused attempt finish before the screen is read.
        driver.advance(1500);
        assertEquals("ProxyAct/LoginTypeChooser", driver.screen());
        driver.tap("tv_accountlogin");
        logIn(name, "secret77");
    }

    @Test
    public void resetPasswordByBoundEmailLogsOutAndTheNewPasswordLogsIn() {
        registerNewPlayer();
        String name = KWSdk.userInfo.getUser_name();
        bindEmail("ann@example.com");
        driver.tap("btn_email");
        driver.tap("tv_findpsw");
        driver.advance(300);
        driver.tap("tv_swdt_know");
        // With an email already bound, send code needs no typed address; the code then goes into
        // et_email on this screen.
        driver.tap("btn_send_code");
        assertEquals(View.VISIBLE, driver.find("ll_showconfirm").getVisibility());
        driver.type("et_email", server.lastCode("ann@example.com"));
        driver.type("et_psw_new", "secret88");
        driver.type("et_psw_new_confirm", "secret88");
        driver.tap("btn_confirm");
        assertLoggedOut();

        driver.game("{\"msg\":\"login\"}");
        // This time the login screen with the saved account is expected at once, without passing
        // through the chooser.
        logIn(name, "secret88");
    }

    @Test
    public void exitFromBackKeyLogsOutThenExitsTheGame() {
        registerNewPlayer();
        // No focusable dialog is showing, so back goes to the top activity, which opens ExitGame.
        driver.back();
        assertEquals("ProxyAct/ExitGame", driver.screen());
        driver.tap("bt_deg_out");
        // exited is set by settle when a SecurityException stops System.exit, so the app asked to
        // end the process.
        assertTrue(driver.exited);
        // The logout is the last message to the game, so it was sent before the exit.
        assertEquals("{\"cmd\":\"loginout\"}", driver.toGame().get(driver.toGame().size() - 1));
        assertTrue(driver.main().isFinishing());
    }

    @Test
    public void exitContinueKeepsTheGameAndExitWhenLoggedOutSendsNoLogout() {
        registerNewPlayer();
        driver.back();
        driver.tap("bt_deg_operate");
        assertEquals("MainActivity", driver.screen());
        assertFalse(driver.exited);
        assertTrue(KWSdk.getInstance().isLoggedIn());
        assertNotNull(driver.floatButton());

        // After sdklogout the exit adds no loginout, which keeps the count at one.
        driver.game("{\"msg\":\"sdklogout\"}");
        driver.back();
        driver.tap("bt_deg_out");
        assertTrue(driver.exited);
        assertEquals(1, count("loginout"));
    }

    @Test
    public void fiveTapsOnTheAccountIconShowTheDeviceInfo() {
        startGame();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_accountlogin");
        assertEquals("ProxyAct/LoginFragment", driver.screen());
        // performClick is called directly, not through tap, so these clicks come without the
        // driver's pacing or settling; four of them still show no dialog.
        for (int i = 0; i < 4; i++) {
            driver.find("iv_lcl_accountp").performClick();
        }
        assertNull(driver.showingDialog());
        driver.find("iv_lcl_accountp").performClick();
        // The fifth click opens the dialog; settling lets it show before its texts are read.
        driver.settle();
        String shown = AppDriver.texts(driver.showingDialog().getWindow().getDecorView());
        // Texts are joined with " | " in view order, so the dialog's title comes first.
        assertTrue(shown, shown.startsWith("设备信息 | "));
        assertTrue(shown, shown.contains("device_id：" + DeviceUtil.deviceMsg.device_id));
        assertTrue(shown, shown.contains("应用包名：com.cyrelia.demoofzh"));
        driver.tap("iv_htwd_delete");
        assertNull(driver.showingDialog());
    }

    @Test
    public void floatButtonDraggedOntoCloseBarIsRemoved() {
        registerNewPlayer();
        // Dragging down by the full height of the game's window carries the button onto the close
        // bar.
        driver.drag(driver.floatButton(), 0, driver.main().getWindow().getDecorView().getHeight());
        // The SDK's floating dialog reference is cleared too, not only hidden.
        assertNull(KWSdk.getInstance().dialog);
        assertNull(driver.floatButton());
        assertTrue(driver.output.contains("toast: The floating button is hidden until your next login"));
    }

    /** Opens an item of the floating button's menu. */
    private void menu(String item) {
        // The floating button is clicked directly; the menu item is then tapped by its shown text.
        driver.floatButton().performClick();
        driver.tap(item);
    }

    private void openLinks() {
        menu("Account");
        driver.tap("btn_socialaccount");
        assertEquals("ProxyAct/LinkAccountFragment", driver.screen());
    }

    private void facebook(String id) {
        // Answers the last outside activity, the Facebook sign-in, with this id and fixed name and
        // email.
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", "Bo").putExtra("email", "bo@example.com"));
    }

    private void bindEmail(String email) {
        // Starts from the game screen through the account menu and leaves the account center on
        // top.
        menu("Account");
        driver.tap("tv_bindemail");
        assertEquals("ProxyAct/BindEmailActivity", driver.screen());
        driver.type("et_email", email);
        driver.tap("btn_send_code");
        driver.type("et_emailcode", server.lastCode(email));
        driver.tap("btn_confirm");
    }

    private void assertLoggedOut() {
        assertEquals("MainActivity", driver.screen());
        // lastToGame finds the newest loginout message, so an older one from an earlier step can't
        // pass this.
        assertEquals("{\"cmd\":\"loginout\"}", driver.lastToGame("loginout"));
        assertFalse(KWSdk.getInstance().isLoggedIn());
    }

    /** On the account login screen, which shows the saved account: logs in with the given password. */
    private void logIn(String name, String password) {
        assertEquals("ProxyAct/LoginFragment", driver.screen());
        assertEquals(name, text("et_dcl_username"));
        driver.type("et_dcl_psw", password);
        driver.tap("btn_enter_game");
        // Two loginComplete messages in all: the tests that call this had logged in once before.
        assertEquals(2, count("loginComplete"));
        assertTrue(KWSdk.getInstance().isLoggedIn());
    }

    private Intent lastIntent() {
        // Fails with an index error if nothing was started yet.
        return driver.startedIntents.get(driver.startedIntents.size() - 1);
    }

    private int count(String piece) {
        int n = 0;
        for (String message : driver.toGame()) {
            // Counts messages, not occurrences: a message holding the piece twice counts once.
            n += message.contains(piece) ? 1 : 0;
        }
        return n;
    }
}
