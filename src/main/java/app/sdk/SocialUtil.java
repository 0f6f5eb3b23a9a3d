/*
 * Hands the user off to external apps and builds support text: opening a QQ chat or WeChat,
 * opening a Messenger page, checking whether a package is installed, formatting saved role
 * details, choosing a locale tag and checking email syntax. Each launcher first checks that its
 * target package is installed and shows a toast otherwise. getRoleInfoText reads the role saved
 * under gameRoleInfo through ConfigStore.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.daltabex.plugin.KWSdk;
import com.garneria.common.apkdeal.AppEngine;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.ToastUtil;
import com.garneria.gamesdk.out.K9GameRoleParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialUtil {
    public static final String TAG = SocialUtil.class.getSimpleName();

    /**
     * @param context 跳转QQ聊天
     * @param uinCode qq号码
     * @param type    0 临时聊天 1普通客服聊天
     */
    public static void openQQChat(Context context, String uinCode, int type) {
        try {
            // A null uinCode makes trim throw; the catch below logs it and nothing is launched.
            uinCode = uinCode.trim();
            String url = "";
            if (AppEngine.isApkInstalled(context, "com.tencent.mobileqq")) {
                // type 0 builds a wpa chat link, and any other value builds the crm link.
                if (type == 0) {
                    url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uinCode;
                } else {
                    url = "mqqwpa://im/chat?chat_type=crm&uin=" + uinCode + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                }
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } else {
                ToastUtil.showToast("未安装QQ！");
            }
        } catch (Exception e) {
            Log.e(TAG, "无法跳转QQ--" + e);
        }
    }

    /**
     * 打开微信公众号
     *
     * @param publicNumber 公众号名称
     */
    public static void openWeChatPublic(Context context, String publicNumber) {
        try {
            if (AppEngine.isApkInstalled(context, "com.tencent.mm")) {
                // WeChat is only started, not opened on the account, so the name goes to the
                // clipboard for the user to paste.
                CommonUtils.copyText(context, publicNumber);
                ToastUtil.showLongToast("已复制公众号到剪切板！");
                AppEngine.startApp(context, "com.tencent.mm");
            } else {
                ToastUtil.showToast("跳转微信失败！");
            }
        } catch (Exception e) {
            Log.e(TAG, "无法跳转微信--" + e);
        }
    }

    //校验应用是否安装
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // packageInfo null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // 未安装
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static String getRoleInfoText() {
        K9GameRoleParams gameRoleInfo = ConfigStore.loadObject("gameRoleInfo", K9GameRoleParams.class);
        String content = "";
        // Without a saved role, the result is the empty string.
        if (gameRoleInfo != null) {
            String appName = DeviceUtil.deviceMsg.appName;
            String curUserName = KWSdk.userInfo.getUser_name();
            String roleName = gameRoleInfo.getRoleName();
            String roleId = gameRoleInfo.getRoleId();
            String serverName = gameRoleInfo.getServerName();
            String template = "您好，我玩的游戏是《%s》（安卓版）；\n账号：%s\n区服：%s\n角色名：%s\n角色id：%s\n问题：";
            // Fallback text returned if formatting throws; the template takes app name, account,
            // server, role name and role id, in that order.
            content = "获取角色信息失败";
            try {
                content = String.format(template, appName, curUserName, serverName, roleName, roleId);
            } catch (Exception e) {
            }
        }
        return content;
    }

    public static List<String> locales = new ArrayList<>();

    /**
     * Returns a tag from locales when language-country matches exactly; for example, language ja
     * with country JP gives "ja-jp".
     */
    public static String getLocale() {
        locales.add("zh-cn");
        locales.add("zh-hk");
        locales.add("en-us");
        locales.add("ja-jp");
        locales.add("ko-kr");

        // Reads the system configuration, not the app's, so an in-app locale override is not seen
        // here.
        Configuration sysCon = Resources.getSystem().getConfiguration();
        Locale locale = sysCon.locale;

        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();

        CLU.e("locale", locale.toString());
        CLU.e("locale-language", language);
        CLU.e("locale-localecountry", country);

        String languageTag = language + "-" + country;

        for (String tag : locales) {
            if (TextUtils.equals(tag, languageTag)) {
                return tag;
            }
        }

        // Chinese with tw, mo or hk falls back to zh-hk, so zh-TW gives zh-hk; any other unmatched
        // locale, such as fr-fr, returns zh-cn.
        if (language.contains("zh")) {
            if (TextUtils.equals(country, "tw") || TextUtils.equals(country, "mo") || TextUtils.equals(country, "hk")) {
                return "zh-hk";
            }
        }
        return "zh-cn";
    }

    public static boolean isValidEmail(String email) {
        // The local part is word characters joined by single - or . and the domain is alphanumeric
        // labels joined by . or - with at least one dot, so a.b@x-y.com matches and a@b does not.
        String regex = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static void openMessenger(final Context context, String pageId) {
        if (SocialUtil.isPackageInstalled(context, "com.facebook.orca")) {
            // setPackage limits the intent to com.facebook.orca, so no other app handles the deep
            // link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/" + pageId + "/"));
            intent.setPackage("com.facebook.orca");
            context.startActivity(intent);
        } else {
            // The message comes from the string resource k9str_install_messenger, looked up by
            // name.
            ToastUtil.showToast(context, ResourceUtil.getStringByName(context, "k9str_install_messenger"));
        }
    }
}
