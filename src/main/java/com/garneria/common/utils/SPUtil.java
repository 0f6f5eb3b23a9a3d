/*
 * Reads and writes app settings in one private preferences file named by DEFAULT_SP, opened afresh
 * from the application context on each call. Typed getters pass their defaults through, while get
 * and put dispatch on the runtime type of a value. putObjectAsJsonStr stores an object as Gson
 * JSON passed through CommonUtils.strBase64Encode, and getObjectFromJsonStr reverses those steps.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public abstract class SPUtil {

    private static final String DEFAULT_SP = "base_config_sp";

    /**
     * The default's class picks the getter, so a null or unsupported default returns null even
     * when the key holds a value; a stored value of another type makes the getter throw
     * ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else {
            return null;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, false);
    }

    public static int getInt(String key) {
        SharedPreferences sp = getSharedPreferences();
        // Returns -1 for a missing key, which callers cannot tell apart from a stored -1.
        return sp.getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(key, defValue);
    }

    public static long getLong(String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getLong(key, -1l);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getLong(key, defValue);
    }

    /**
     * json 转 bean
     *
     * @param key
     */
    public static <T> T getObjectFromJsonStr(String key, Class<T> clazz) {
        SharedPreferences sp = getSharedPreferences();
        // A missing key and an empty string both return null before any decoding.
        String jsonEncodeStr = sp.getString(key, null);
        if (TextUtils.isEmpty(jsonEncodeStr)) {
            return null;
        }

        Gson gson = new Gson();
        // This must mirror putObjectAsJsonStr: the stored text is decoded first, and only then
        // does Gson map it onto clazz.
        String jsonDecodeStr = CommonUtils.strBase64Decode(jsonEncodeStr);
        return gson.fromJson(jsonDecodeStr, clazz);
    }

    public static SharedPreferences getSharedPreferences() {
        return AppContext.getContext().getSharedPreferences(DEFAULT_SP, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, defValue);
    }

    public static String getString(String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, null);
    }

    public static void put(String key, Object val) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();

        // Only Integer, String, Boolean and Long are written; Float, null and any other value
        // match no branch, so apply commits an empty edit and the key keeps its old value.
        if (val instanceof Integer) {
            int valInt = (Integer) val;
            editor.putInt(key, valInt);
        } else if (val instanceof String) {
            String valStr = (String) val;
            editor.putString(key, valStr);
        } else if (val instanceof Boolean) {
            boolean valBool = (Boolean) val;
            editor.putBoolean(key, valBool);
        } else if (val instanceof Long) {
            long valLong = (Long) val;
            editor.putLong(key, valLong);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    /**
     * bean 转 json
     *
     * @param key
     * @param bean
     */
    public static void putObjectAsJsonStr(String key, Object bean) {
        // A null bean leaves any stored value unchanged rather than clearing it.
        if (bean == null) {
            return;
        }

        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();

        Gson gson = new Gson();
        editor.putString(key, CommonUtils.strBase64Encode(gson.toJson(bean)));
        editor.apply();
    }
}
