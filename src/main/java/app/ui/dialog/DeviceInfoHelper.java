/*
 * Builds a text summary of the app and device from DeviceUtil.deviceMsg and shows it in a
 * DeviceInfoDialog. The version, app and device lines always appear. Each hardware or advertising
 * identifier line appears only when its value is not empty. Every line ends with a newline, so the
 * text ends with one too.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.common.device.DeviceUtil;

/**
 * @Description: 设备信息工具，用来取得设备信息
 */

public class DeviceInfoHelper {



    public static void showDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        // The shell version comes from ParamsBuilder, while the plugin version is a fixed string
        // in this line.
        builder.append("sdk版本：壳子V" + ParamsBuilder.getOutLoaderVersionName() + "，插件V" + "2.0.35" + "\n");
        //应用
        builder.append("应用名称：" + DeviceUtil.deviceMsg.appName + "\n");
        builder.append("应用版本号：" + DeviceUtil.deviceMsg.appVersionCode + "\n");
        builder.append("应用版本名：" + DeviceUtil.deviceMsg.appVersionName + "\n");
        builder.append("应用包名：" + DeviceUtil.deviceMsg.app_pkg_name + "\n");
        // Identifiers that are null or empty are skipped, so the dialog shows no blank "label："
        // lines for values the device did not provide.
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.imei1)) {
            builder.append("imei1：" + DeviceUtil.deviceMsg.imei1 + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.imei2)) {
            builder.append("imei2：" + DeviceUtil.deviceMsg.imei2 + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.meid)) {
            builder.append("meid：" + DeviceUtil.deviceMsg.meid + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.oaid)) {
            builder.append("oaid：" + DeviceUtil.deviceMsg.oaid + "\n"); //oaid
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.ori_mac)) {
            builder.append("ori_mac：" + DeviceUtil.deviceMsg.ori_mac + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.androidid)) {
            builder.append("androidid：" + DeviceUtil.deviceMsg.androidid + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.device_id)) {
            builder.append("device_id：" + DeviceUtil.deviceMsg.device_id + "\n");
        }
        if (!TextUtils.isEmpty(DeviceUtil.deviceMsg.googleAdId)) {
            builder.append("googleAdId：" + DeviceUtil.deviceMsg.googleAdId + "\n");//google用户广告id
        }
        //设备
        builder.append("设备厂商：" + DeviceUtil.deviceMsg.phoneCompany + "\n");
        builder.append("设备型号：" + DeviceUtil.deviceMsg.phoneType + "\n");//设备型号
        builder.append("设备安卓系统版本：" + DeviceUtil.deviceMsg.androidSystemVersion + "\n");//安卓system版本号

        // The title is fixed; only the body text changes with the device.
        showInfoDialog(context, "设备信息", builder.toString());
    }


    /**
     * 信息框
     *
     * @param title    信息框的标题文字
     * @param msg      信息框的内容文字
     */
    public static void showInfoDialog(Context context, String title, String msg) {
        // The same context is used to resolve the dialog's style and layout and to host it, so it
        // must be one that can show a dialog.
        DeviceInfoDialog infoDialog = new DeviceInfoDialog(context, title, msg);
        infoDialog.show();
    }
}
