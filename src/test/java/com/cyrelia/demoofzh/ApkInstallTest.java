/*
 * Checks that ApkInstaller8.install opens an APK through an ACTION_VIEW intent carrying a content
 * URI from the file provider, with read permission and a new task. One test runs with
 * unknown-source installs allowed; the other starts without them, where StubOneActivity comes up,
 * a denied permission request leads to the unknown-sources settings screen for this package, and
 * the install follows once that screen answers OK.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.garneria.common.apkdeal.ApkInstaller8;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** APK install through ApkInstaller8. */
public class ApkInstallTest extends AppTest {

    /**
     * The URI expected for the file apk() writes: the provider's authority, then the file's path
     * under the kw_files root.
     */
    private static final String APK_URI = "content://com.cyrelia.demoofzh.kw9665.fileprovider/kw_files/update/game.apk";

    @Test
    public void installStartsTheInstallIntentWithAContentUriFromTheFileProvider() throws Exception {
        driver.launch();
        // Sets what PackageManager.canRequestPackageInstalls answers, choosing the direct path
        // here.
        shadowOf(driver.app().getPackageManager()).setCanRequestPackageInstalls(true);
        ApkInstaller8.install(driver.main(), apk());
        driver.settle();
        assertInstallStarted();
        assertEquals("MainActivity", driver.screen());
    }

    @Test
    public void withoutUnknownSourcesTheStubAsksThenOpensTheSettingsAndInstalls() throws Exception {
        driver.launch();
        shadowOf(driver.app().getPackageManager()).setCanRequestPackageInstalls(false);
        ApkInstaller8.install(driver.main(), apk());
        driver.settle();
        assertEquals("StubOneActivity", driver.screen());
        driver.answerPermissions(false);
        Intent settings = driver.externals.get(driver.externals.size() - 1).started.intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.cyrelia.demoofzh", settings.getDataString());
        // OK from the settings screen lets the install go on.
        driver.answer(Activity.RESULT_OK, null);
        assertInstallStarted();
        assertEquals("MainActivity", driver.screen());

        int started = driver.startedIntents.size();
        ApkInstaller8.install(driver.main(), apk());
        driver.settle();
        driver.answerPermissions(true);
        // Three starts this time, the stub, the permission request and the install, since a
        // granted request needs no settings screen.
        assertEquals(started + 3, driver.startedIntents.size());
        assertInstallStarted();
        assertEquals("MainActivity", driver.screen());
    }

    private String apk() throws Exception {
        File apk = new File(driver.app().getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A few bytes are enough: the checks read only the intent, not the file's content.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        return apk.getPath();
    }

    private void assertInstallStarted() {
        Intent install = driver.startedIntents.get(driver.startedIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_URI, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Flags are tested bit by bit, so other flags may be set as well.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
