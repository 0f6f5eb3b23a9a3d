/*
 * Decides whether the current process is the app's main one by comparing its name from
 * /proc/<pid>/cmdline with the package name. When the name cannot be read or is empty, it answers
 * true.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtil {
    public final static String TAG = "ProcessUtil";

    public static boolean isMainProcess(Context context) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL characters, which trim removes because it strips every char
                // up to U+0020.
                processName = processName.trim();
                return context.getPackageName().equals(processName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
