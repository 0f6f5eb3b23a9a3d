package com.garneria.gamesdk.out;

/**
 * 分享结果回调
 */
public interface ShareCallback {

    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     *
     * @param msg 失败信息
     */
    void onFailed(String msg);

    /**
     * 分享取消
     */
    void onCancel();

    /**
     * 分享结果未知（平台不返回结果）
     */
    void onUnknow();
}
