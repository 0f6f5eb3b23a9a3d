/*
 * init registers the Application with xUtils' x, and getContext reads it back from there.
 */
package com.garneria.common.utils;

import android.app.Application;

import org.xutils.x;

public class AppContext {

    public static Application getContext() {
        return x.app();
    }

    public static void init(Application app) {
        x.Ext.init(app);
    }
}
