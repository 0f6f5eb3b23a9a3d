package com.garneria.bgsdk.interf;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 游戏更新包下载的回调，成功时得到保存的文件
 */
public interface GameDownloadCallback extends Callback.CommonCallback<File> {
}
