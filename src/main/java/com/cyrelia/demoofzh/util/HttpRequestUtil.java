package com.cyrelia.demoofzh.util;

import com.garneria.common.utils.IOUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtil {

    /**
     * Blocking GET; call it off the UI thread.
     *
     * @return the response body (UTF-8), or "" when the request fails or the answer is not 200
     */
    public static String httpRequest(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.out.println("httpRequest " + url + " answered " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            try {
                return IOUtil.readStr(in);
            } finally {
                IOUtil.closeQuietly(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
