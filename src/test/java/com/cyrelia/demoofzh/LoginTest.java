/*
 * Exercises every login path of the SDK screens through the demo app: generated, email and account
 * registration, quick login from a saved session, one-key login, third-party sign-in through
 * external screens, password reset, logout, and the state rules around them. Tests send the game's
 * login and logout JSON, tap views by id name, and read the result through lastLogin, which
 * requires the final message to the game to be loginComplete. The stub server hands out user ids
 * from 100001 and verification codes that server.lastCode returns, so those values are fixed.
 * restart clears the KWSdk static singletons to act like a new process, and serverAccount and
 * namedAccountWithEmail make accounts with the SDK's own signed requests instead of the UI.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.floatwindow.FloatDialogBase;
import app.login.LoginHelper;
import app.net.JsonRequest;
import app.net.LoadingCallback;
import app.net.SignedParams;
import app.sdk.AccountApi;
import app.state.SdkState;
import config.ApiUrls;
import storage.UserAccountDao;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.User;
import com.daltabex.plugin.bean.UserInfo;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.SPUtil;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.garneria.loading.LoadingDlg;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Login, register, quick and one-key login, third-party login, forgot password and logout. */
public class LoginTest extends AppTest {

    /**
     * These are the exact JSON messages the game sends to open login and to log out.
     */
    private static final String LOGIN = "{\"msg\":\"login\"}";
    private static final String LOGOUT = "{\"msg\":\"sdklogout\"}";

    @Test
    public void firstLoginOpensTheChooserAndRegistersAGeneratedAccount() throws Exception {
        startGame();
        driver.game(LOGIN);
        assertEquals("ProxyAct/LoginTypeChooser", driver.screen());
        String name = register();
        // The generated name is two lowercase letters followed by nine digits, for example
        // "ab123456789".
        assertTrue(name.matches("[a-z]{2}\\d{9}"));
        JSONObject done = lastLogin();
        // 100001 is the first id the stub server gives, and the token sent to the game must equal
        // the session id the SDK holds.
        assertEquals("100001", done.getString("user_id"));
        assertEquals(KWSdk.userInfo.getSession_id(), done.getString("token"));
        assertEquals(DeviceUtil.deviceMsg.device_id, done.getString("device_id"));
        assertEquals("MainActivity", driver.screen());
        assertTrue(AppDriver.texts(driver.main().getWindow().getDecorView()).contains("Welcome, " + name));
        // After login the floating dialog is showing, and the new account is saved locally as the
        // latest user.
        assertTrue(KWSdk.getInstance().dialog.isShowing());
        assertEquals(name, new UserAccountDao(driver.app()).findLatestUser().getUsername());
    }

    @Test
    public void emailRegisterWithTheCodeFromTheServer() throws Exception {
        startGame();
        // The screen closes before the send-code answer arrives: the answer only tells so.
        driver.game(LOGIN);
        driver.tap("tv_fastregist");
        driver.tap("rb_dr_email");
        driver.type("et_email", "cy@example.com");
        // tapAndLeave leaves the screen while the send-code request is still in flight, yet the
        // answer still raises its toast.
        driver.tapAndLeave("btn_send_code");
        assertEquals("the code has been sent to cy@example.com", ShadowToast.getTextOfLatestToast());

        driver.open(668, new Intent());
        driver.tap("rb_dr_email");
        driver.type("et_email", "ann@example.com");
        driver.tap("btn_send_code");
        // 1000 ms after sending, the button is locked; 60000 ms later (61000 ms in all) it is
        // clickable again with its first label, and a new send locks it once more.
        driver.advance(1000);
        TextView send = (TextView) driver.find("btn_send_code");
        assertFalse(send.isClickable());
        driver.advance(60000);
        assertTrue(send.isClickable());
        assertEquals("Send code", send.getText().toString());
        driver.tap("btn_send_code");
        driver.advance(1000);
        assertFalse(send.isClickable());

        // The code the stub server issued for this address is typed in, so registration succeeds
        // without reading any mail.
        driver.type("et_email_code", server.lastCode("ann@example.com"));
        driver.type("et_email_psw", "secret77");
        driver.tap("bt_dr_enter_game");
        assertEquals("100001", lastLogin().getString("user_id"));
        assertEquals("ann@example.com", KWSdk.userInfo.getEmail());
    }

    @Test
    public void accountLoginWithTheSavedAccountsDropdown() throws Exception {
        startGame();
        // The account exists on the server, while only the local store has the two saved entries.
        // The settle between the saves separates them so player01 is the newest, and the form
        // prefills it.
        serverAccount("player01", "secret1");
        UserAccountDao dao = new UserAccountDao(driver.app());
        dao.addUser(new User("other0002", "other12"));
        driver.settle();
        dao.addUser(new User("player01", "secret1"));
        driver.game(LOGIN);
        assertEquals("ProxyAct/LoginFragment", driver.screen());
        assertEquals("player01", text("et_dcl_username"));

        // Picking an entry from the dropdown fills both the name and the saved password.
        driver.tap("rb_dcl_account_list");
        driver.tap("other0002");
        assertEquals("other0002", text("et_dcl_username"));
        assertEquals("other12", text("et_dcl_psw"));
        driver.tap("rb_dcl_account_list");
        // The delete icon in the reopened list removes other0002 from the local store, and
        // player01 is then picked again.
        driver.tap("iv_ic_delete_account");
        assertNull(dao.findUser("other0002"));
        driver.tap("player01");
        assertEquals("secret1", text("et_dcl_psw"));

        driver.type("et_dcl_psw", "wrong12");
        driver.tap("btn_enter_game");
        // A wrong password gives the server's toast and leaves the form open for another try.
        assertEquals("wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals("ProxyAct/LoginFragment", driver.screen());
        driver.type("et_dcl_psw", "secret1");
        driver.tap("btn_enter_game");
        assertEquals("100001", lastLogin().getString("user_id"));
        assertEquals("MainActivity", driver.screen());
        // The password is kept (encrypted) with the saved account only, not in the cached user.
        assertNull(SPUtil.getObjectFromJsonStr("cachedUserInfo", UserInfo.class).getPassword());
        assertEquals("secret1", dao.findUser("player01").getPassword());
    }

    @Test
    public void quickLoginWithTheSavedSessionAfterARestart() throws Exception {
        startGame();
        driver.game(LOGIN);
        String name = register();
        // restart drops the in-memory SDK, so the quick login below can only come from the saved
        // session.
        restart();
        driver.game(LOGIN);
        assertEquals("ProxyAct/QuickLoginFragment", driver.screen());
        assertEquals(name, text("tv_al_account"));
        // The quick login screen logs in by itself after its 1500 ms delay, without a tap.
        driver.advance(1500);
        assertEquals("100001", lastLogin().getString("user_id"));

        driver.game(LOGOUT);
        // The fresh server knows none of the earlier sessions, so the saved session is rejected
        // with an expiry toast and the chooser opens.
        server.stop();
        server = stubserver.StubServer.start();
        driver.game(LOGIN);
        driver.advance(1500);
        assertEquals("login expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals("ProxyAct/LoginTypeChooser", driver.screen());

        restart();
        driver.game(LOGIN);
        // Switching before the delay runs out stops the automatic login, so the count stays at one
        // login request on this server.
        driver.tap("tv_al_switch");
        driver.advance(1500);
        assertEquals("ProxyAct/LoginTypeChooser", driver.screen());
        assertEquals(1, server.hits("/api/user/login"));
    }

    @Test
    public void oneKeyLoginWithAStoredAccount() throws Exception {
        startGame();
        driver.game(LOGIN);
        String name = register();
        driver.game(LOGOUT);
        // The screen is opened directly after logout and shows the stored account's name.
        FgmtFactory.start(driver.main(), 666);
        driver.settle();
        assertEquals(name, text("et_dcl_username"));
        driver.tap("iv_onekey_login");
        assertEquals("100001", lastLogin().getString("user_id"));
        // The one-key login makes a single login request with the stored account; registration
        // does not add to it.
        assertEquals(1, server.hits("/api/user/login"));
    }

    @Test
    public void googleFacebookAndLineLoginFromTheChooser() throws Exception {
        startGame();
        driver.game(LOGIN);
        driver.tap("iv_chosegoogle");
        // A canceled sign-in only toasts. The SDK stays in Logining and the chooser remains, so
        // the user can pick another way.
        driver.answer(Activity.RESULT_CANCELED, null);
        assertEquals("Google Login Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(SdkState.Logining, KWSdk.getInstance().sdkState);
        assertEquals("ProxyAct/LoginTypeChooser", driver.screen());
        // Each row is a chooser button and the external user id to answer with. Each new id gets
        // the next server user id, 100001 + i, so the third row gives 100003.
        String[][] users = {{"iv_chosegoogle", "g-1"}, {"iv_chosefacebook", "f-1"}, {"iv_choseline", "l-1"}};
        for (int i = 0; i < users.length; i++) {
            // After a logout, login may open quick login first, and toChooser gets past it.
            toChooser();
            driver.tap(users[i][0]);
            signIn(users[i][1]);
            assertEquals(String.valueOf(100001 + i), lastLogin().getString("user_id"));
            driver.game(LOGOUT);
        }
        // The last external screen started was the third row's, and each of the three sign-ins
        // reached the third-login endpoint.
        assertEquals("com.linecorp.linesdk.stub.LOGIN", lastExternal().getAction());
        assertEquals(3, server.hits("/api/user/third-login"));
    }

    @Test
    public void googleAndFacebookLoginThroughTheirOwnScreens() throws Exception {
        startGame();
        int externalsBefore = driver.externals.size();
        for (int i = 0; i < 2; i++) {
            // The same screen is opened twice. Only the first run starts an external sign-in; the
            // second logs in as the same user, 100001, without one, so the difference counted
            // below is 1.
            FgmtFactory.startWithIntent(driver.main(), 694, new Intent().putExtra("GoogleFgmtKEY_TYPE", "KEY_LOGIN"));
            driver.settle();
            if (i == 0) {
                assertEquals("com.google.android.gms.auth.stub.SIGN_IN", lastExternal().getAction());
                signIn("g-2");
            }
            assertEquals("100001", lastLogin().getString("user_id"));
            driver.game(LOGOUT);
        }
        assertEquals(1, driver.externals.size() - externalsBefore);

        // With the app package installed, the screen starts the stub login action, and the new id
        // f-2 becomes user 100002.
        driver.install("com.facebook.katana");
        FgmtFactory.startWithIntent(driver.main(), 693, new Intent().putExtra("FaceBookFgmtKEY_TYPE", "KEY_LOGIN"));
        driver.settle();
        assertEquals("com.facebook.stub.LOGIN", lastExternal().getAction());
        signIn("f-2");
        assertEquals("100002", lastLogin().getString("user_id"));
        assertEquals("MainActivity", driver.screen());
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndReturnsToLogin() throws Exception {
        startGame();
        // The account and its bound email are made on the server only, so the reset below works on
        // an account the device has never saved.
        namedAccountWithEmail("zedkov7", "oldpass1", "bob@example.com");
        driver.game(LOGIN);
        driver.tap("tv_accountlogin");
        driver.tap("tv_fp");
        assertEquals("ProxyAct/FindPasswordFgmt", driver.screen());
        driver.type("et_email", "bob@example.com");
        driver.tap("btn_send_code");
        driver.type("et_email_code", server.lastCode("bob@example.com"));
        driver.type("et_email_psw", "newpass1");
        driver.tap("bt_dr_enter_game");
        // After the reset a dialog says the user must log in again. Confirming it opens the login
        // form with the email filled in and the password empty.
        assertTrue(AppDriver.texts(driver.showingDialog().getWindow().getDecorView()).contains("you will need to log in again"));
        driver.tap("tv_swdt_know");
        assertEquals("ProxyAct/LoginFragment", driver.screen());
        assertEquals("bob@example.com", text("et_dcl_username"));
        assertEquals("", text("et_dcl_psw"));
        driver.type("et_dcl_psw", "newpass1");
        driver.tap("btn_enter_game");
        assertEquals("100001", lastLogin().getString("user_id"));
    }

    @Test
    public void logoutTellsTheGameAndLoginWorksAgainWithoutInit() throws Exception {
        startGame();
        driver.game(LOGIN);
        register();
        // The reference is kept because logout both hides the dialog and sets KWSdk's dialog field
        // to null.
        FloatDialogBase floating = KWSdk.getInstance().dialog;
        driver.game(LOGOUT);
        assertEquals("{\"cmd\":\"loginout\"}", last());
        assertFalse(floating.isShowing());
        assertNull(KWSdk.getInstance().dialog);
        assertEquals(SdkState.InitEnd, KWSdk.getInstance().sdkState);

        // A login after logout keeps init from the start: init-an stays at 1, and the saved
        // session logs in after the 1500 ms delay.
        driver.game(LOGIN);
        driver.advance(1500);
        assertEquals("100001", lastLogin().getString("user_id"));
        assertTrue(KWSdk.getInstance().dialog.isShowing());
        assertEquals(1, server.hits("/api/app/init-an"));
    }

    @Test
    public void sdkStateGatesLoginAndLogout() {
        final List<String> calls = new ArrayList<String>();
        // The proxy records each callback whose name starts with "on" together with its first
        // argument. toString returns a fixed text, and every other method returns null, which fits
        // void callbacks.
        KWSdk.eventCallback = (SdkEventCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SdkEventCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().startsWith("on")) {
                            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                        }
                        return method.getName().equals("toString") ? "recorder" : null;
                    }
                });
        // Before any init, login is refused through onLoginFailure and nothing else is called.
        DaltaBex.login();
        assertEquals("[onLoginFailure please init first!]", calls.toString());

        startGame();
        driver.game(LOGIN);
        // A second login while the first is in progress starts no new screen, so exactly one
        // started intent has fgmtType 707.
        driver.game(LOGIN);
        int choosers = 0;
        for (Intent intent : driver.startedIntents) {
            choosers += intent.getIntExtra("fgmtType", 0) == 707 ? 1 : 0;
        }
        assertEquals(1, choosers);
        // A logout while still in Logining sends no loginout to the game and leaves the state
        // unchanged.
        driver.game(LOGOUT);
        assertNull(driver.lastToGame("loginout"));
        assertEquals(SdkState.Logining, KWSdk.getInstance().sdkState);
    }

    @Test
    public void loginHelperRulesAndARetriedRegisterShowsItsLoadingAgain() {
        // Each row holds a name, a password and the expected toast. The edges: "abcd" has 4
        // characters (under 5), the long name has 31 (over 30), "123456789" is all digits, "12345"
        // has 5 characters (under 6) and the long password has 21 (over 20).
        String[][] refused = {{"", "secret1", "Please enter an account name"},
                {"abcd", "secret1", "The account name must be 5 to 30 characters"},
                {"abcdefghij0123456789abcdefghij0", "secret1", "The account name must be 5 to 30 characters"},
                {"123456789", "secret1", "The account name can't be digits only"},
                {"player01", "", "Please enter a password"},
                {"player01", "12345", "The password must be 6 to 20 characters"},
                {"player01", "123456789012345678901", "The password must be 6 to 20 characters"}};
        for (String[] row : refused) {
            assertFalse(LoginHelper.validateUsername(row[0], row[1], true));
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
        }
        // With false as the third argument, an all-digit name is accepted.
        assertTrue(LoginHelper.validateUsername("123456789", "123456", false));
        // The upper limits themselves pass: a name of exactly 30 characters and a password of
        // exactly 20.
        assertTrue(LoginHelper.validateUsername("abcdefghij0123456789abcdefghij", "12345678901234567890", true));

        startGame();
        serverAccount("player01", "secret1");
        driver.game(LOGIN);
        driver.tap("tv_fastregist");
        driver.type("et_dr_username", "player01");
        // Each retry of a taken name shows one more loading dialog, and none of them is still
        // showing after the toast.
        int before = loadings();
        for (int i = 1; i <= 2; i++) {
            driver.tap("bt_dr_enter_game");
            assertEquals("this user name is taken", ShadowToast.getTextOfLatestToast());
            assertEquals(before + i, loadings());
            assertNull(driver.showingDialog());
        }
    }

    @Test
    public void savedAccountsNewestFirstAndTheDailyRegistrationLimit() {
        startGame();
        UserAccountDao dao = new UserAccountDao(driver.app());
        // acct00001 is saved twice. The repeat does not add a row, so there are three entries, and
        // acct00001 becomes the latest and sits at index 2.
        for (String name : new String[]{"acct00001", "acct00002", "acct00003", "acct00001"}) {
            dao.addUser(new User(name, "secret1"));
            driver.settle();
        }
        assertEquals("acct00001", dao.findLatestUser().getUsername());
        List<User> all = dao.queryAllUsers();
        assertEquals(3, all.size());
        assertEquals("acct00001", all.get(2).getUsername());
        // Four distinct accounts saved today do not reach the limit; the fifth, acct00005, does.
        assertFalse(dao.hasReachedDailyLimit());
        dao.addUser(new User("acct00004", "secret1"));
        assertFalse(dao.hasReachedDailyLimit());
        driver.settle();
        dao.addUser(new User("acct00005", "secret1"));
        assertTrue(dao.hasReachedDailyLimit());

        driver.game(LOGIN);
        driver.tap("rb_dcl_account_list");
        // The newest account, acct00005, is the first name in the dropdown.
        assertEquals("acct00005", ((TextView) driver.find("tv_choose_user")).getText().toString());
        driver.tap("tv_register");
        driver.tap("bt_dr_enter_game");
        assertEquals("Too many registrations today, please try again tomorrow", ShadowToast.getTextOfLatestToast());
        // The limit is enforced on the device: the register tap only toasts and no register
        // request reaches the server.
        assertEquals(0, server.hits("/api/user/register"));
    }

    /** From the chooser: the generated account is registered; returns its name. */
    private String register() {
        driver.tap("tv_fastregist");
        // The register screen prefills a generated name, which is read before submitting.
        String name = text("et_dr_username");
        driver.tap("bt_dr_enter_game");
        return name;
    }

    /** Opens the chooser from the game's login, past the quick login of a saved session. */
    private void toChooser() {
        // Login is sent only if the chooser is not already showing, and quick login is switched
        // away when a saved session opens it.
        if (!driver.screen().endsWith("LoginTypeChooser")) {
            driver.game(LOGIN);
        }
        if (driver.screen().endsWith("QuickLoginFragment")) {
            driver.tap("tv_al_switch");
        }
    }

    /** Answers the outside sign-in screen (Google, Facebook, LINE) with this user. */
    private void signIn(String id) {
        driver.answer(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", "Name " + id)
                .putExtra("displayName", "Name " + id).putExtra("email", id + "@example.com"));
    }

    /** Ends the app as a closed process would and starts it again, up to the game's start. */
    private void restart() {
        // Activities are finished from the top of the stack down. Then the static instance and
        // user are cleared, so the next start reads only what was persisted.
        for (int i = driver.stack.size() - 1; i >= 0; i--) {
            driver.stack.get(i).get().finish();
        }
        driver.settle();
        KWSdk.instance = null;
        KWSdk.userInfo = null;
        startGame();
    }

    /** Makes an account on the server with the SDK's own signed request, as another device would. */
    private void serverAccount(String name, String password) {
        // post asserts that the server answered with code 0, so a refused registration fails the
        // test here.
        post(ApiUrls.registerUrl, SignedParams.create().addParam("user_name", name).addParam("password", password));
    }

    /** Registers this name on the server and binds this email to it, as another device would. */
    private void namedAccountWithEmail(String name, String password, String email) {
        // The one-element array lets the anonymous callback hand the registered user back out of
        // its scope.
        final UserInfo[] made = new UserInfo[1];
        JsonRequest.postJson(ApiUrls.registerUrl, SignedParams.create().addParam("user_name", name)
                .addParam("password", password).toSignedMap(), new LoadingCallback<BaseBeanResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseBeanResponse<UserInfo> result) {
                made[0] = result.getData();
            }
        });
        AccountApi.sendVerifyCode(driver.main(), 1, email, "", new LoadingCallback<BaseBeanResponse>() {
            @Override
            public void onSuccess(BaseBeanResponse result) {
            }
        });
        // Both requests run during this settle, so the user and the code exist before the bind
        // below.
        driver.settle();
        // The bind uses the new user's id and session and the code the stub server recorded for
        // the email.
        post(ApiUrls.bindEmailUrl, SignedParams.create().addParam("type", "1").addParam("user_id", made[0].getUser_id())
                .addParam("session_id", made[0].getSession_id()).addParam("code", server.lastCode(email))
                .addParam("email", email));
    }

    private void post(String url, SignedParams params) {
        JsonRequest.postJson(url, params.toSignedMap(), new LoadingCallback<BaseBeanResponse>() {
            @Override
            public void onSuccess(BaseBeanResponse result) {
                assertEquals(0, result.getCode());
            }
        });
        // Settling runs the request, so the code assertion in onSuccess has run before post
        // returns.
        driver.settle();
    }

    private Intent lastExternal() {
        // Returns the intent that started the most recent external screen.
        return driver.externals.get(driver.externals.size() - 1).started.intent;
    }

    private String last() {
        List<String> messages = driver.toGame();
        // Throws if the game has not been sent any message yet.
        return messages.get(messages.size() - 1);
    }

    /** The last message to the game, which must be loginComplete. */
    private JSONObject lastLogin() throws Exception {
        JSONObject message = new JSONObject(last());
        assertEquals("loginComplete", message.getString("cmd"));
        return message;
    }

    private int loadings() {
        // Counts every loading dialog shown so far, visible or not, so callers compare counts
        // taken before and after an action.
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog instanceof LoadingDlg ? 1 : 0;
        }
        return n;
    }
}
