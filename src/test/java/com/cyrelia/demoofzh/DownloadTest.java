package com.cyrelia.demoofzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.download.DownloadInfo;
import app.download.DownloadState;

import com.daltabex.plugin.download.DownloadManager;
import com.garneria.bgsdk.interf.GameDownloadCallback;
import com.garneria.bgsdk.service.KWSdkDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/** Download and update through KWSdkDownloadService. */
public class DownloadTest extends AppTest {

    private static final String URL = StubServer.SDK_BASE + "/files/game-1.0.2.zip";

    @Test
    public void gameUpdaterSavesTheFileAndContinuesAPartialOne() throws Exception {
        // The target file does not exist yet, so the server should see no Range header.
        File saved = new File(driver.app().getFilesDir(), "update/game.zip");
        assertEquals(saved, download(saved));
        assertNull(server.lastRange);
        assertArrayEquals(StubServer.file("game-1.0.2.zip"), Files.readAllBytes(saved.toPath()));
        // Robolectric records started services; the updater has to have started
        // KWSdkDownloadService.
        assertEquals(KWSdkDownloadService.class.getName(),
                shadowOf(driver.app()).getNextStartedService().getComponent().getClassName());

        File partial = new File(driver.app().getFilesDir(), "update/partial.zip");
        try (FileOutputStream out = new FileOutputStream(partial)) {
            // A partial file holding the first 1000 bytes should lead the updater to ask for
            // "bytes=1000-", from offset 1000 to the end, and append the rest so that the whole
            // file matches.
            out.write(Arrays.copyOf(StubServer.file("game-1.0.2.zip"), 1000));
        }
        download(partial);
        assertEquals("bytes=1000-", server.lastRange);
        assertArrayEquals(StubServer.file("game-1.0.2.zip"), Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void downloadManagerLoadsRecordsWithUnfinishedOnesStoppedAndTheServiceStopsThem() throws Exception {
        // Both cached managers are cleared so that getDownloadManager builds its state from the
        // rows stored below, not from an earlier test.
        ReflectionHelpers.setStaticField(KWSdkDownloadService.class, "downloadManager", null);
        DownloadManager.instance = null;
        x.getDb(new DbManager.DaoConfig().setDbName("download")).selector(DownloadInfo.class).findAll();
        SQLiteDatabase db = driver.app().openOrCreateDatabase("download", 0, null);
        store(db, "http://a.example/a.zip", DownloadState.STARTED);
        store(db, "http://a.example/b.zip", DownloadState.FINISHED);
        store(db, "http://a.example/c.zip", DownloadState.WAITING);
        db.close();

        DownloadManager manager = (DownloadManager) KWSdkDownloadService.getDownloadManager();
        // The three stored rows come back; STARTED and WAITING are turned into STOPPED, FINISHED
        // stays, and the label survives as stored.
        assertEquals(3, manager.downloads.size());
        assertEquals(DownloadState.STOPPED, manager.downloads.get("http://a.example/a.zip").getState());
        assertEquals(DownloadState.FINISHED, manager.downloads.get("http://a.example/b.zip").getState());
        assertEquals(DownloadState.STOPPED, manager.downloads.get("http://a.example/c.zip").getState());
        assertEquals("a", manager.downloads.get("http://a.example/a.zip").getLabel());

        // One cancelable is tied to a formerly running record and one to a finished record; only
        // the first may be cancelled when the service is destroyed.
        Cancel running = new Cancel();
        Cancel finished = new Cancel();
        manager.cancelables.put(manager.downloads.get("http://a.example/a.zip"), running);
        manager.cancelables.put(manager.downloads.get("http://a.example/b.zip"), finished);
        Robolectric.buildService(KWSdkDownloadService.class).create().destroy();
        assertTrue(running.cancelled);
        assertFalse(finished.cancelled);
    }

    private static void store(SQLiteDatabase db, String url, DownloadState state) {
        ContentValues row = new ContentValues();
        row.put("state", state.getValue());
        row.put("label", url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
        row.put("url", url);
        row.put("fileSavePath", "/sdcard/" + url.hashCode());
        row.put("progress", 10);
        row.put("fileLength", 100);
        db.insertOrThrow("download", null, row);
    }

    /** Downloads URL to the file through the game updater and waits (bounded) for the callback's file. */
    private File download(File file) {
        // A one-element array lets the anonymous callback hand back the file, since it can only
        // capture effectively final locals.
        final File[] result = new File[1];
        KWSdkDownloadService.getGameUpdater().downloading(file.getPath(), URL, new GameDownloadCallback() {
            @Override
            public void onSuccess(File saved) {
                result[0] = saved;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any download error fails the test at once.
                throw new AssertionError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Settles at most 50 times; if the callback never comes, null is returned and the caller's
        // assertion fails.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            driver.settle();
        }
        return result[0];
    }

    private static class Cancel implements Callback.Cancelable {
        boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
