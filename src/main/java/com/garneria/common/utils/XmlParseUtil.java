/*
 * Loads an XML asset and collects its param elements into a map, taking each one's first attribute
 * as the key and its second as the value by position, not by name.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlParseUtil {

    private static final String PARAM_TAG = "param";

    public static Map<String, String> parseAssetsSdkXml(Context context, String sdkXmlFilePath) {
        Map<String, String> map = null;
        InputStream inputStream = null;
        try {
            XmlPullParser pullParser;
            inputStream = context.getAssets().open(sdkXmlFilePath);
            pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            pullParser.setInput(inputStream, "UTF-8"); //设置输入流 并指明编码方式

            int eventType = pullParser.getEventType();
            String keyStr;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The map exists only after START_DOCUMENT, so a failure before it, such
                        // as a missing asset, returns null.
                        map = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (PARAM_TAG.equals(pullParser.getName())) {
                            // An element with fewer than two attributes throws here and ends
                            // parsing with the entries gathered so far.
                            keyStr = pullParser.getAttributeValue(0);
                            final String valueStr = pullParser.getAttributeValue(1);

                            if (!TextUtils.isEmpty(valueStr)) {
                                // Values are trimmed but keys are not; empty values are skipped,
                                // and a repeated key keeps the last value.
                                map.put(keyStr, valueStr.trim());
                            }
                        }
                        break;
                    default:
                }
                eventType = pullParser.next(); //继续下一个标签
            }
        } catch (Exception e) {
            // parse errors return what was collected so far
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return map;
    }
}
