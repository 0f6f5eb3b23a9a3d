/*
 * Checks the permission step that BaseSplash runs before a game's startInit when
 * WRITE_EXTERNAL_STORAGE is not granted. GameSplash counts startInit calls and finishes at once.
 * freshSplash resets that count and SplashInitHelper.state, so each launch starts from the default
 * state. Tests answer the permission request through the driver, read the dialog's text, and count
 * requests and dialogs from the driver's recorded externals and output lines.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.garneria.BaseSplash;
import com.garneria.common.activity.StubOneActivity;
import com.garneria.oinner.SplashInitHelper;

import org.junit.Before;
import org.junit.Test;
/** A game splash extending BaseSplash without the storage permission. */
public class SplashPermissionTest extends AppTest {

    /** The game's splash, as the README's example: it goes on once the permission step is over. */
    public static class GameSplash extends BaseSplash {
        /**
         * Static, so the count spans every GameSplash launched within one test.
         */
        static int inits;

        @Override
        public void initOnCreate(Bundle savedInstanceState) {
        }

        @Override
        public void startInit() {
            inits++;
            // Marks the splash as done before leaving; the tests reset it to DEFAULT before
            // launching again.
            SplashInitHelper.state = SplashInitHelper.SPLASHED;
            goGameAct();
        }

        @Override
        public void goGameAct() {
            finish();
        }
    }

    @Before
    public void freshSplash() {
        SplashInitHelper.state = SplashInitHelper.DEFAULT;
        GameSplash.inits = 0;
    }

    @Test
    public void deniedTwiceShowsTheDialogWhoseSettingsLeadToStartInit() {
        driver.launch(new Intent(driver.app(), GameSplash.class));
        // The permission request is made from StubOneActivity.
        assertEquals("StubOneActivity", driver.screen());
        driver.answerPermissions(false);
        driver.answerPermissions(false);
        assertEquals(2, asked());
        String dialog = AppDriver.texts(driver.showingDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("The game is missing the storage permission: the game can't run without it."));
        // The dialog is up, but startInit has not run yet.
        assertEquals(0, GameSplash.inits);

        driver.tap("Settings");
        Intent settings = driver.externals.get(driver.externals.size() - 1).started.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cyrelia.demoofzh", settings.getDataString());
        // Coming back from the settings screen, whatever its result, runs startInit once. The
        // splash then finishes, leaving no screen.
        driver.answer(Activity.RESULT_CANCELED, null);
        assertEquals(1, GameSplash.inits);
        assertEquals("none", driver.screen());
    }

    @Test
    public void grantedStartsAtOnceAndTheDialogShowsAtMostTwice() {
        // Three launches, each denied twice. The first two show the dialog, and Close then leads
        // to startInit. The third shows no dialog and starts directly, so inits equals run after
        // each pass.
        for (int run = 1; run <= 3; run++) {
            SplashInitHelper.state = SplashInitHelper.DEFAULT;
            int dialogs = dialogs();
            driver.launch(new Intent(driver.app(), GameSplash.class));
            driver.answerPermissions(false);
            driver.answerPermissions(false);
            assertEquals(run < 3 ? dialogs + 1 : dialogs, dialogs());
            if (run < 3) {
                driver.tap("Close");
            }
            assertEquals(run, GameSplash.inits);
        }

        SplashInitHelper.state = SplashInitHelper.DEFAULT;
        // Once granted, the fourth launch starts at once and makes no new request through
        // StubOneActivity.
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int asked = asked();
        driver.launch(new Intent(driver.app(), GameSplash.class));
        assertEquals(4, GameSplash.inits);
        assertEquals(asked, asked());
    }

    private int dialogs() {
        int dialogs = 0;
        for (String line : driver.output) {
            // Only dialog lines ending with both button labels are counted.
            dialogs += line.startsWith("dialog: ") && line.endsWith("Close | Settings") ? 1 : 0;
        }
        return dialogs;
    }

    private int asked() {
        int asked = 0;
        for (AppDriver.External external : driver.externals) {
            // Counts only the requests made from StubOneActivity.
            asked += external.requester instanceof StubOneActivity ? 1 : 0;
        }
        return asked;
    }
}
