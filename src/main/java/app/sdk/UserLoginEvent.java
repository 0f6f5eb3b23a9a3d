/*
 * Event posted on the default EventBus when binding a provider account returns code 0.
 */
package app.sdk;

import com.daltabex.plugin.bean.UserInfo;

public class UserLoginEvent {

    public UserLoginEvent(UserInfo userInfo) {
    }
}
