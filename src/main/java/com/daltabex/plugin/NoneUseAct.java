/*
 * Shows one large text view. Tapping it sends message 66 with a fixed string to a handler on the
 * main looper, which logs the payload; messages with any other code are ignored.
 */
package com.daltabex.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class NoneUseAct extends Activity {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when a message is sent
     * from another thread.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 66) {
                Log.i("NoneUseAct", "handleMessage: " + message.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView textView = new TextView(this);
        textView.setText("测试");
        textView.setTextSize(60.0f);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoneUseAct.this.messageHandler.obtainMessage(66, "aaaaa").sendToTarget();
            }
        });
        setContentView(textView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
