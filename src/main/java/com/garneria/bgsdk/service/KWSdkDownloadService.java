/*
 * Runs as a started Android service and hands out download-manager and game-updater
 * implementations obtained through PluginLoader. Each static getter first starts the service when
 * the activity manager does not list it as running. It then loads its implementation on first use
 * and caches it in a static field shared by all callers. When the service is destroyed, a cached
 * download manager is told to stop all downloads.
 */
package com.garneria.bgsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garneria.bgsdk.interf.IDownloadManager;
import com.garneria.bgsdk.interf.IGameUpdater;
import com.garneria.binner.PConstantValues;
import com.garneria.binner.PluginLoader;
import com.garneria.common.utils.CLU;

import java.util.List;

import org.xutils.x;

/**
 * 线程下载管理的具体实现类由插件APK提供
 */
public class KWSdkDownloadService extends Service {
    private static final String TAG = KWSdkDownloadService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only ever started.
        return null;
    }

    private static IDownloadManager downloadManager;
    private static IGameUpdater gameUpdater;


    public KWSdkDownloadService() {
    }

    public static IDownloadManager getDownloadManager() {
        startService();
        if (downloadManager == null) {
            // The download manager comes from loadSingleInstanceImpl while the game updater comes
            // from loadImpl; each result is cached and is loaded again only while the field is
            // still null.
            downloadManager = (IDownloadManager) PluginLoader.loadSingleInstanceImpl(PConstantValues.DOWN_MANAGER);
            CLU.w(TAG,"downloadmanager实例："+downloadManager);;
        }

        return downloadManager;
    }

    public static IGameUpdater getGameUpdater() {
        startService();

        if (gameUpdater == null) {
            gameUpdater = (IGameUpdater) PluginLoader.loadImpl(PConstantValues.GAME_UPDATER);
            CLU.w(TAG,"gameUpdater实例："+gameUpdater);
        }

        return gameUpdater;
    }

    public static boolean isServiceRunning() {
        ActivityManager activityManager = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        boolean isRunning = false;
        // Integer.MAX_VALUE asks for every running service the system reports; a match is made on
        // the fully qualified class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(KWSdkDownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private static void startService() {
        if (!isServiceRunning()) {
            Intent intent = new Intent(x.app(), KWSdkDownloadService.class);
            try {
                // A start failure is swallowed, so the getters still return their implementations
                // when the service could not be started.
                x.app().startService(intent);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            downloadManager.stopAllDownload();
        }
        super.onDestroy();
    }
}
