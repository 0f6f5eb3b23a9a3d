/*
 * Holds one snapshot of device identifiers, app version data and build details as public mutable
 * fields, which DeviceUtil fills in and SPDeviceCacheUtil stores whole as JSON.
 */
package com.garneria.common.device;

import android.os.Build;

public class DeviceMsg {

    public String ori_mac; //MAC地址
    public String mac;     //MAC地址
    public String imei1;
    public String imei2;
    public String meid;
    public String androidid;
    public String device_id;

    public int appVersionCode;
    public String appVersionName;
    public String appName;

    //其他信息
    public String googleAdId = "";
    /**
     * Field initializers copy these from the running device's Build constants when an instance is
     * created. A copy read back through Gson takes the stored values instead for every field
     * present in the JSON.
     */
    public String phoneCompany = Build.MANUFACTURER;
    public String phoneType = Build.MODEL;
    public String androidSystemVersion = Build.VERSION.RELEASE;
    /**
     * Starts as an empty string, unlike the identifier fields above, which stay null until
     * something sets them.
     */
    public String oaid = "";
    public String app_pkg_name;

    @Override
    public String toString() {
        // Every string field is quoted, and a null value prints as the text null inside the
        // quotes, for example mac='null'.
        return "DeviceMsg{" +
                "ori_mac='" + ori_mac + '\'' +
                ", mac='" + mac + '\'' +
                ", imei1='" + imei1 + '\'' +
                ", imei2='" + imei2 + '\'' +
                ", meid='" + meid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appName='" + appName + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                ", phoneCompany='" + phoneCompany + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", androidSystemVersion='" + androidSystemVersion + '\'' +
                ", oaid='" + oaid + '\'' +
                ", app_pkg_name='" + app_pkg_name + '\'' +
                '}';
    }
}
