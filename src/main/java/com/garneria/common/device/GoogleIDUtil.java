/*
 * Fetches the advertising id on a new worker thread and hands it to a listener on the main thread.
 * The worker stores the id in a field and posts SUCC. The main-looper handler then calls nextGo,
 * which passes the field to the listener. A failed lookup or a failed thread start still posts
 * SUCC, so the listener is still called, with a null id.
 */
package com.garneria.common.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garneria.common.interf.GoogleidListener;
import com.garneria.common.utils.CLU;

/**
 * 在子线程获取Google广告ID，结果回调到主线程
 */
public class GoogleIDUtil {
    /**
     * The what code for every message this class posts.
     */
    public static final int SUCC = 66;
    private static final String TAG = "GoogleIDUtil";
    private GoogleidListener listener;
    private String googleId;

    public GoogleIDUtil(GoogleidListener listener) {
        this.listener = listener;
    }

    private void nextGo() {
        // Dropping any still-queued SUCC messages stops a duplicate post from causing a second
        // callback.
        handler.removeMessages(SUCC);
        if (listener != null) {
            CLU.i(TAG, "结束nextGo：" + googleId);
            listener.OnGet(googleId);
            return;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (SUCC == msg.what) {
                nextGo();
            }
        }
    };

    public void initGoogleId(final Context context) {
        try {

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread. An exception leaves googleId unchanged, and
                        // SUCC is posted either way.
                        googleId = AdvertisingIdClient.getGoogleAdId(context);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(SUCC);
                }
            });
            t.start();
        } catch (Throwable throwable) {
            Log.e(TAG, throwable + "");
            handler.sendEmptyMessage(SUCC);
        }
    }


}
