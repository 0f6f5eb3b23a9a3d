package com.cyrelia.demoofzh.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ExternalInterfaceUtil {

    /**
     * Turns a "sendToNative" message of the game, e.g. {"msg":"share","type":1,"s1":"..."}, into
     * a Message for CommonUtil.handler: each field goes into the data Bundle under its own name,
     * numbers as int and everything else as String. The field "msg" names the message type.
     * Called on the engine's thread; the handler runs it on the UI thread.
     */
    public static void parse(JSONObject json, Context context) throws JSONException {
        Bundle data = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Number) {
                data.putInt(key, ((Number) value).intValue());
            } else if (value != JSONObject.NULL) {
                data.putString(key, String.valueOf(value));
            }
        }
        Message message = Message.obtain();
        message.setData(data);
        CommonUtil.handler.sendMessage(message);
    }
}
