// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// Entry point: the Application, the HTTP manager and the databases.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {

    private static Application app;
    private static HttpManager http;

    private x() {
    }

    /**
     * The Application given to Ext.init; throws before that.
     */
    public static Application app() {
        if (app == null) {
            throw new RuntimeException("x.Ext.init(Application) has not been called");
        }
        return app;
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }

    /**
     * Opens (or creates) the database the config names, in the Application's database folder.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return new DbManager(daoConfig);
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
