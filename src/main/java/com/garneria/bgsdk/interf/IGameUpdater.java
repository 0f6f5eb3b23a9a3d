package com.garneria.bgsdk.interf;

import org.xutils.common.Callback;

/**
 * 游戏更新包下载，由插件实现
 */
public interface IGameUpdater {

    /**
     * @return 用于取消下载
     */
    Callback.Cancelable downloading(String saveFilepath, String downloadUrl, GameDownloadCallback callback);
}
