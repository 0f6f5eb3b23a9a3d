/*
 * Starts an xUtils HTTP GET that writes the response body to saveFilepath and returns its
 * Cancelable handle; the caller's callback is passed to the request unchanged.
 */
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
    public Callback.Cancelable downloading(String saveFilepath, final String downloadUrl, final GameDownloadCallback callback) {
        RequestParams params = new RequestParams(downloadUrl);
        params.setUseCookie(false);
        // With resume on, an existing partial file at saveFilepath lets the request continue from
        // where it stopped.
        params.setAutoResume(true);//断点下载
        params.setAutoRename(false);//不自动重命名文件
        params.setCancelFast(true);//可以被立即停止
        params.setSaveFilePath(saveFilepath);//保存的文件
        return  x.http().get(params, callback);
    }
}
