package com.garneria.bgsdk.interf;

/**
 * 下载管理，由插件实现
 */
public interface IDownloadManager {

    /**
     * 停止所有未完成的下载
     */
    void stopAllDownload();
}
