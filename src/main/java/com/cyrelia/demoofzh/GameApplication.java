package com.cyrelia.demoofzh;

import android.app.Application;
import android.content.Context;

import com.garneria.gamesdk.out.DaltaBex;

/**
 * The demo game's Application: hands the two Application hooks to the SDK, which initialises
 * AppContext, the sdk_data.xml config and the device id from them.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaltaBex.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaltaBex.onApplicationOnCreate(this);
    }
}
