/*
 * Gives empty bodies to the login, logout and payment callbacks of SdkEventCallback. Subclasses
 * then override only the events they handle.
 */
package com.garneria.oinner;

import com.garneria.gamesdk.out.SdkEventCallback;

public abstract class SplashInitCallback implements SdkEventCallback {

    /**
     * 登录成功
     *
     * @param userId 用户id
     * @param token  认证码
     */
    @Override
    public void onLoginSuccess(String userId, String token) {
    }

    /**
     * 账户注销成功回调
     */
    @Override
    public void onLogOut() {

    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onLoginFailure(String msg) {

    }

    @Override
    public void onPayFailure(String msg) {

    }
}
