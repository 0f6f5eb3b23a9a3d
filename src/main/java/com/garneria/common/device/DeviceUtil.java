/*
 * Collects device and app identity into the shared static DeviceMsg, derives a hashed device id,
 * then logs and persists the result. init fills in the package name, Android ID and version data
 * synchronously, then starts an asynchronous advertising-id lookup. Only that lookup's callback
 * computes device_id, caches the snapshot and notifies the caller, so device_id and the cache stay
 * unset until the callback runs on the main thread. onApplicationReInit replaces the shared
 * snapshot with the cached copy, and getDeviceInfoJsonStr reads whatever the snapshot holds at
 * call time.
 */
package com.garneria.common.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.garneria.common.interf.GoogleidListener;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * onApplicationReInit replaces this object wholesale, so a reference kept from before that
     * call still points to the previous snapshot.
     */
    public static DeviceMsg deviceMsg = new DeviceMsg();

    /**
     * Logs and then persists the current snapshot. Its one caller is the advertising-id callback,
     * and it runs only after device_id has been set there.
     */
    private static void cacheInfo() {
        //打印
        CLU.i(TAG, "DeviceMsg：" + deviceMsg.toString());
        //缓存
        SPDeviceCacheUtil.putDeviceMsg(deviceMsg);
    }

    /**
     * Treats null, empty and the literal unknown as missing, and unknown is the placeholder that
     * getAndroidId returns.
     */
    public static boolean emptyOrUnknown(String info) {
        if (TextUtils.isEmpty(info) || "unknown".equals(info)) {
            return true;
        }
        return false;
    }

    /**
     * Never returns null. A thrown lookup or an empty result yields unknown, and surrounding
     * whitespace is trimmed.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "getAndroidId: ", e);
        }
        return (TextUtils.isEmpty(androidId) ? "unknown" : androidId).trim();
    }
    /**
     * Key order in the output follows HashMap iteration and is not fixed. sdk_ver is a literal
     * rather than a value read from the snapshot.
     */
    public static String getDeviceInfoJsonStr() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("android_id",deviceMsg.androidid);
        map.put("gaid",deviceMsg.googleAdId);
        map.put("brand",deviceMsg.phoneCompany);
        map.put("model",deviceMsg.phoneType);
        map.put("sdk_ver","2.0.35");
        map.put("game_ver",deviceMsg.appVersionName);
        map.put("os_ver",deviceMsg.androidSystemVersion);
        return new JSONObject(map).toString();
    }

    /**
     * If reading the package info fails, the failure is only logged and the version fields keep
     * their earlier values (0 and null on a fresh snapshot). oaidListener must be non-null. It
     * receives the raw advertising id, which may be null or empty even after device_id has fallen
     * back to another source.
     */
    public static void init(final Context context, final OaidListener oaidListener) {
        deviceMsg.app_pkg_name = context.getPackageName();
        deviceMsg.androidid = getAndroidId(context);
        //PackageInfo
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pgInfo.versionName;
            int versionCode = pgInfo.versionCode;
            ApplicationInfo info = pgInfo.applicationInfo;
            String appName = pm.getApplicationLabel(info).toString();

            deviceMsg.appVersionCode = versionCode;
            deviceMsg.appVersionName = versionName;
            deviceMsg.appName = appName;
        } catch (Exception e) {
            Log.w(TAG, "init PackageInfo", e);
        }

        new GoogleIDUtil(new GoogleidListener() {
            @Override
            public void OnGet(String googleId) {
                CLU.i(TAG, "googleId:" + googleId);
                // An empty result leaves the earlier googleAdId in place instead of clearing it.
                if (!TextUtils.isEmpty(googleId)) {
                    deviceMsg.googleAdId = googleId;
                }
                // device_id has to be derived before cacheInfo so that the persisted snapshot
                // includes it.
                initDeviceUniqueId();
                cacheInfo();
                oaidListener.OnGet(googleId);
            }
        }).initGoogleId(context);
    }

    /**
     * Uses the first usable source in order: advertising id, then Android ID, then a random UUID
     * with the current time appended, and stores its MD5. Example: googleAdId is empty and
     * androidid is unknown, so the random value is used and device_id differs on every run unless
     * it is restored from the cache.
     */
    private static void initDeviceUniqueId() {
        String deviceId = deviceMsg.googleAdId;
        if (emptyOrUnknown(deviceId)) {
            deviceId = deviceMsg.androidid;
        }

        //将所获取的唯一id串进行MD5加密
        if (emptyOrUnknown(deviceId)) {
            //以上皆无，使用随机Id
            deviceId = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
        deviceMsg.device_id = MD5.getStringMd5(deviceId);
    }

    public static void onApplicationReInit(Application application) {
        // When nothing is stored, this installs a fresh DeviceMsg that has only its Build-derived
        // fields filled.
        deviceMsg = SPDeviceCacheUtil.getDeviceMsg();
    }
}
