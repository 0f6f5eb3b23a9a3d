// Stand-in for Firebase Analytics. It is not the real library: it logs the events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_ID = "item_id";
        public static final String ITEMS = "items";
        public static final String TRANSACTION_ID = "transaction_id";
    }

    public static class Event {
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes to Logcat, unlike Firebase Analytics, which stores events and uploads them in
     * batches.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent: " + name + " " + params);
    }
}
