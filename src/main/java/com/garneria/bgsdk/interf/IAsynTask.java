/*
 * Runs doInWorkerThread on a fresh thread for each start call, then sends its result, null
 * included, to a main-looper handler that passes it to onPostMainThread. If the worker throws,
 * that thread ends and no result is posted.
 */
package com.garneria.bgsdk.interf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 *功能：自己封装的异步任务
 */

public abstract class IAsynTask {
    public final static int MESSAGE_ON_UITHREAD = 606;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ON_UITHREAD:
                    onPostMainThread(msg.obj);
                    break;
            }
        }
    };

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object r = doInWorkerThread();
                handler.obtainMessage(MESSAGE_ON_UITHREAD, r).sendToTarget();
            }
        }).start();
    }

    public abstract Object doInWorkerThread();

    public abstract void onPostMainThread(Object result);
}
