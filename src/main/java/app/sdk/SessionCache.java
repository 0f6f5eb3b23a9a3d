/*
 * Keeps one static HashMap shared across the process, with a refresh hook that takes an activity
 * and user info.
 */
package app.sdk;

import android.app.Activity;

import com.daltabex.plugin.bean.UserInfo;

import java.util.HashMap;

public class SessionCache {

    public static HashMap<String, Object> cache = new HashMap<>();

    public static void refresh(Activity activity, UserInfo userInfo){
        if(cache != null && !cache.isEmpty()){


        }
    }

}
