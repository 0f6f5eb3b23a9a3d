/*
 * Keeps one process-wide registry of download records, keyed by URL and loaded from the xUtils
 * database "download" when the singleton is first built, plus a map from each record to its
 * request handle. getInstance creates the instance lazily, and stopAllDownload walks the registry
 * and cancels each unfinished record that has a handle in cancelables.
 */
package com.daltabex.plugin.download;

import app.download.DownloadInfo;
import app.download.DownloadState;
import app.download.DownloadStateConverter;

import com.garneria.bgsdk.interf.IDownloadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.x;

public final class DownloadManager implements IDownloadManager {
    /**
     * volatile, so the double-checked locking in getInstance cannot hand another thread a
     * half-built instance.
     */
    public static volatile DownloadManager instance;
    public        DbManager                 db          = null;
    public final Map<String, DownloadInfo> downloads;
    public final ConcurrentHashMap<DownloadInfo, Object> cancelables;

    static {
        // Runs once when the class loads, before the constructor's query, so DownloadState columns
        // can be converted when rows are read and written.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }


    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null)
                    instance = new DownloadManager();
            }
        }
        return instance;
    }

    public DownloadManager() {
        new PriorityExecutor(2, true);
        downloads = new HashMap<String, DownloadInfo>();
        cancelables = new ConcurrentHashMap<DownloadInfo, Object>(5);
        try {
            this.db = x.getDb(new DbManager.DaoConfig()
                    .setDbName("download")
                    .setDbVersion(1));
            List<DownloadInfo> downloadInfoList = this.db.selector(DownloadInfo.class).findAll();
            if (downloadInfoList != null) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    // Records saved in any state below FINISHED are marked STOPPED, since
                    // cancelables starts empty and holds no handle for them.
                    if (downloadInfo.getState().getValue() < DownloadState.FINISHED.getValue()) {
                        downloadInfo.setState(DownloadState.STOPPED);
                    }
                    // A later record with the same URL replaces an earlier one in the map.
                    downloads.put(downloadInfo.getUrl(), downloadInfo);
                }
            }
        } catch (Exception e) {
            // A failure while opening or reading the database is only logged, leaving db possibly
            // null and downloads empty or partly filled.
            LogUtil.e(e.getMessage(), e);
        }

    }


    @Override
    public void stopAllDownload() {
        for (Map.Entry<String, DownloadInfo> downloadInfoEntry : downloads.entrySet()) {
            DownloadInfo downloadInfo = downloadInfoEntry.getValue();
            // The lookup uses the map's key equality on the record object; a record with no handle
            // yields null and is skipped.
            Callback.Cancelable cancelable = (Callback.Cancelable) cancelables.get(downloadInfo);
            if (downloadInfo.getState() != DownloadState.FINISHED &&
                    cancelable != null) {
                cancelable.cancel();
            }
        }
    }


}
