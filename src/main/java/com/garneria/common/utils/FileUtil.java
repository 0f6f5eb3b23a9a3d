/*
 * File copy and recursive delete built on IOUtil's stream copy. Failures are logged and reported
 * through the return value, or ignored, rather than thrown. IOUtil.deleteFileOrDir delegates here.
 */
package com.garneria.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Returns false when the source is missing, the parent folder cannot be created or the copy
     * throws; it returns true only after every byte was copied.
     */
    public static boolean copy(String from, String to) {
        File fromFile = new File(from);
        if (!fromFile.exists()) return false;

        File toFile = new File(to);
        // Any existing destination, even a whole folder, is removed first so the output stream can
        // be opened at that path.
        IOUtil.deleteFileOrDir(toFile);
        File parentFile = toFile.getParentFile();
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return false;
            }
        }

        boolean isSuccess = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            IOUtil.copy(fis, fos);
            isSuccess = true;
        } catch (Throwable e) {
            Log.w(TAG, "copy: ", e);
        } finally {
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(fos);
        }

        return isSuccess;
    }

    /**
     * Closes the caller's input stream as well, so ownership passes here; failure is only logged,
     * and no result is returned.
     */
    public static void copyFile(InputStream in, File dstFile) {
        if (in == null || dstFile == null) return;

        FileOutputStream out = null;
        try {
            if (dstFile.exists()) {
                dstFile.delete();
            }
            out = new FileOutputStream(dstFile);

            IOUtil.copy(in, out);
        } catch (Throwable e) {
            Log.w(TAG, "copyFile: ", e);
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param file 文件或文件夹
     * @return true：删除成功 false：删除失败
     */
    public static boolean deleteFileOrDir(final File file) {
        // A null or absent file counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Child results are ignored; if any child survives, the folder delete below fails
                // and false is returned.
                deleteFileOrDir(f);
            }
        }

        return file.delete();
    }
}
