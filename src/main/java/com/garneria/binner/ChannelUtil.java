/*
 * Reads channel values from the installed APK by scanning the archive for the first entry whose
 * name starts with META-INF/kw9665. It splits the part of that name after its first underscore on
 * underscores and returns the pieces. It returns null when no entry matches, when the name has no
 * underscore, or when reading the archive throws.
 */
package com.garneria.binner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static final String prefix = "kw9665";

    public static String[] getLogicChannel(Context context) {
        long start = System.currentTimeMillis();
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            for (Enumeration<? extends ZipEntry> zipEntries = zipFile.entries(); zipEntries.hasMoreElements(); ) {
                String entryName = zipEntries.nextElement().getName();
                if (entryName.startsWith("META-INF/" + prefix)) {
                    if (TextUtils.isEmpty(entryName)||entryName.split("_").length<2) {
                        return null;
                    } else {
                        // For example, META-INF/kw9665_a_b has first segment META-INF/kw9665 of
                        // length 15, so the substring from 16 is a_b and the result is [a, b].
                        String channel = entryName.substring(entryName.split("_")[0].length() + 1);
                        return channel.split("_");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block closes the archive and logs the elapsed time even after an early
            // return.
            try {
                if (zipFile != null)
                    zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long cost = System.currentTimeMillis() - start;
            Log.w("testGetChannel", "cost time " + cost);
        }
        return  null;
    }



}
