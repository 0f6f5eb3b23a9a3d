package com.cyrelia.demoofzh;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.plugin.ProxyAct;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Map;

import stubserver.StubServer;

/**
 * Base of the job tests: each test gets a fresh stand-in server and a driver; the SDK singleton and the statics a new
 * process would not have (ProxyAct's cached screen type, the remembered Google account, FileProvider's folder cache),
 * which outlive a test in Robolectric's sandbox, start anew; System.exit is refused so that the test JVM lives on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @AfterClass
    public static void allowExit() {
        System.setSecurityManager(null);
    }

    protected StubServer server;
    protected AppDriver driver;

    @Before
    public void startServer() throws Exception {
        KWSdk.instance = null;
        KWSdk.userInfo = null;
        // FileProvider keeps the folders it resolved, and each test has its own app folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ProxyAct.cacheFgmtType = 0;
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastAccount", null);
        server = StubServer.start();
        driver = new AppDriver(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game and registers a generated account from the login chooser, as a new player does. */
    protected void registerNewPlayer() {
        startGame();
        driver.game("{\"msg\":\"login\"}");
        driver.tap("tv_fastregist");
        driver.tap("bt_dr_enter_game");
        assertNotNull(driver.lastToGame("loginComplete"));
    }

    /** The text of the shown TextView with this id name. */
    protected String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** Launches the app until the game runs and the SDK is initialised. */
    protected void startGame() {
        driver.launch();
        driver.game("{\"msg\":\"enterGame\"}");
    }
}
