package com.daltabex.plugin.download;

import com.garneria.bgsdk.interf.GameDownloadCallback;
import com.garneria.bgsdk.interf.IGameUpdater;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 游戏更新器
 */
public class GameUpdater implements IGameUpdater {

    @Override
    public Callback.Cancelable downloading(String saveFilepath, final String download_url, final GameDownloadCallback callback) {
        // The returned Cancelable is the only way to stop this download.
        RequestParams task = new RequestParams(download_url);
        task.setUseCookie(false);
        // Resumes from a partial file already at saveFilepath.
        task.setAutoResume(true);//断点下载
        // Writes exactly to saveFilepath.
        task.setAutoRename(false);//不自动重命名文件
        task.setCancelFast(true);//可以被立即停止
        task.setSaveFilePath(saveFilepath);//保存的文件
        return  x.http().get(task, callback);
    }
}
