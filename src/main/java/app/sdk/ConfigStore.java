/*
 * Persists SDK configuration in one private SharedPreferences file, storing each value as Gson
 * JSON wrapped in Base64 and reading it back through the reverse path. saveInitInfo, saveObject
 * and saveScreenInfo all encode with Gson and then Base64 before putString, and loadObject decodes
 * with fromBase64Json, so a key must be read back with a type compatible with what was written.
 * Null values are skipped rather than written, so an earlier value under that key survives.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltabex.plugin.bean.OverSeaInitInfo;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CommonUtils;

import app.model.ScreenInfo;

public class ConfigStore {

    public static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("kw9665_sdkconfig_sp",
                Context.MODE_PRIVATE);
    }

    /**
     * Reverses the encoding used by putEncoded and saveObject: Base64-decodes the stored string,
     * then lets Gson map the JSON onto type.
     */
    public static <T> T fromBase64Json(String json, Class<T> type) {
        return new Gson().fromJson(CommonUtils.strBase64Decode(json), type);
    }

    public static void saveInitInfo(OverSeaInitInfo overSeaInitInfo) {
        SharedPreferences.Editor editor = getPrefs().edit();
        Gson gson = new Gson();
        putEncoded(gson, editor, "facebook_id", overSeaInitInfo.facebook_id);
        putEncoded(gson, editor, "facebook_url", overSeaInitInfo.facebook_url);
        putEncoded(gson, editor, "google_status", overSeaInitInfo.google_status);
        putEncoded(gson, editor, "facebook_status", overSeaInitInfo.facebook_status);
        putEncoded(gson, editor, "pay_status", overSeaInitInfo.pay_status);
        putEncoded(gson, editor, "yszc_status", overSeaInitInfo.yszc);
        putEncoded(gson, editor, "yhxy_status", overSeaInitInfo.yhxy);
        putEncoded(gson, editor, "share_text9", overSeaInitInfo.share_title);
        putEncoded(gson, editor, "share_url9", overSeaInitInfo.share_url);
        putEncoded(gson, editor, "skuList", overSeaInitInfo);
        // apply() writes all the batched puts in one asynchronous commit.
        editor.apply();
    }

    // 以Base64编码的JSON保存，值为null时不写入
    public static void putEncoded(Gson gson, SharedPreferences.Editor editor, String key,
            final Object val) {
        if (val == null) {
            return;
        }
        editor.putString(key, CommonUtils.strBase64Encode(gson.toJson(val)));
    }


    public static void saveObject(String key, Object object) {
        if (object != null) {
            getPrefs().edit().putString(key, CommonUtils.strBase64Encode(new Gson().toJson(object)))
                    .apply();
        }
    }

    /**
     * Writes under judgeScreenInfo, the same key that ScreenUtil.reloadScreenInfo reads back.
     */
    public static void saveScreenInfo(String key, ScreenInfo object) {
        saveObject("judgeScreenInfo", object);
    }

    public static <T> T loadObject(String key, Class<T> type) {
        String base64 = getPrefs().getString(key, null);
        // A missing key and an empty stored string both yield null, so callers must handle null.
        return TextUtils.isEmpty(base64) ? null : fromBase64Json(base64, type);
    }
}
