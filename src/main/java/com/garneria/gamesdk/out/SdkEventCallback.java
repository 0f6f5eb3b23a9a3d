package com.garneria.gamesdk.out;

/**
 * SDK事件回调：初始化、登录、注销、支付、退出游戏
 */
public interface SdkEventCallback {

    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     *
     * @param msg 失败信息
     */
    void onInitFailure(String msg);

    /**
     * 登录成功
     *
     * @param userId 用户id
     * @param token  认证码（session_id）
     */
    void onLoginSuccess(String userId, String token);

    /**
     * 登录失败
     *
     * @param msg 失败信息
     */
    void onLoginFailure(String msg);

    /**
     * 账户注销
     */
    void onLogOut();

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     *
     * @param msg 失败信息
     */
    void onPayFailure(String msg);

    /**
     * 退出游戏
     */
    void onExitGame();
}
