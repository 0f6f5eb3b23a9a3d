/*
 * Static helpers for text styling, intents, clipboard, the soft keyboard, string checks, Base64
 * and WebView teardown. The helpers that start activities or use system services catch exceptions
 * and only log them, so callers see no error. The string checks and Base64 helpers have no such
 * guard and throw on null or malformed input.
 */
package com.garneria.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garneria.common.constant.CharsetCs;
import com.garneria.loading.ILoading;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * 给文字加下划线
     *
     * @param view
     */
    public static void addUnderLine(TextView view) {
        // setFlags replaces every paint flag rather than adding one, which clears anti-aliasing;
        // the next line turns it back on.
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);// 抗锯齿
    }

    /**
     * 跳转打电话
     *
     * @param context
     * @param telephone
     */
    public static void call(Context context, String telephone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null telephone throws on trim and is logged.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telephone.trim()));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "跳转打电话异常" + e);
        }
    }

    /**
     * 关闭 ILoading 多任务对话框
     *
     * @param loading
     */
    public static void closeLoadingDlg(ILoading loading) {
        // Any Throwable from dismiss is swallowed without logging.
        try {
            if (loading != null) {
                loading.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 复制到剪切板(标签默认为空)
     *
     * @param content
     */
    public static void copyText(Context context, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The clip label is null, and the text is trimmed before copying.
                ClipData clip = ClipData.newPlainText(null, content.trim());
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            Log.e(TAG, "复制到剪切板异常--" + e);
        }
    }

    /**
     * 强制隐藏软键盘
     *
     * @param act
     */
    public static void forceHideSoftInput(Activity act) {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                CLU.i(TAG, "软键盘：" + imm.isActive());
                // getCurrentFocus returns null when no view has focus; the resulting exception is
                // caught and logged.
                boolean hideSoftInputFromWindow = imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                        0);
                CLU.i(TAG, "软键盘关闭成功？：" + hideSoftInputFromWindow);
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭软键盘异常" + e);
        }
    }

    /**
     * 是否有sd卡写权限
     *
     * @param ctx
     */
    public static boolean haveSdPermission(Context ctx) {
        try {
            // Probes write access by creating and deleting a file in the storage root.
            // createNewFile returns false rather than throwing when the file exists, so only an
            // exception yields false.
            File f = new File(Environment.getExternalStorageDirectory(), "1.txt");
            f.createNewFile();
            f.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String hidePhoneNumber(String str) {
        // Masks the middle four digits of any eleven-digit run, so 13812345678 becomes
        // 138****5678.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        return str.replaceAll(regex, "$1****$2");
    }

    public static boolean isAndroid10_OrOver() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 判断手机号格式是否正确
     *
     * @param phoneNO
     */
    public static boolean isMobileNO(String phoneNO) {
        // Requires exactly eleven digits starting with 1; 13812345678 matches, and +8613812345678
        // does not.
        return phoneNO.matches("[1]\\d{10}");
    }

    /**
     * 判断是否是数字字符串
     *
     * @param str
     */
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so the empty string counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * JSON对象 转 Map对象
     *
     * @param json
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            // optString turns non-string values such as numbers or nested objects into their text
            // form.
            map.put(key, json.optString(key));
        }
        return map;
    }

    public static void jumpBrowsable(Context context, String uri) {
        try {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Activity) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.trim())));
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.trim()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            Log.e(TAG, "跳转浏览器异常" + e);
        }
    }

    public static int randomSixNumber() {
        // Math.random is in [0, 1), so the factor is in [1, 10) and the result runs from 100000 to
        // 999999; 0.5 gives 5.5 and then 550000.
        return (int) ((Math.random() * 9 + 1) * 100000);
    }

    public static String strBase64Decode(String s) {
        // NO_WRAP matches strBase64Encode, which emits no line breaks; malformed input makes
        // Base64.decode throw.
        return new String(Base64.decode(s, Base64.NO_WRAP), CharsetCs.CHARSET_UTF8);
    }

    public static String strBase64Encode(String s) {
        return Base64.encodeToString(s.getBytes(CharsetCs.CHARSET_UTF8), Base64.NO_WRAP);
    }

    public static void webviewDestroy(WebView webView) {
        try {
            if (webView != null) {
                // Loads a blank page and clears history first, then detaches the view from its
                // parent, since WebView.destroy is meant to be called only after removal from the
                // view hierarchy.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {
            Log.e(TAG, "webviewDestroy error：" + e);
        }
    }
}
