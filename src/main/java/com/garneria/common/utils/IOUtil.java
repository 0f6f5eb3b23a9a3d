/*
 * Stream helpers shared by FileUtil: quiet closing, buffered copy, reading all bytes or a slice,
 * and reading or writing text with UTF-8 as the default charset. copy, readBytes, readStr and
 * writeStr never close the streams passed in, so callers close them, typically with closeQuietly.
 */
package com.garneria.common.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOUtil {

    private IOUtil() {
    }

    /**
     * Errors from close are logged and swallowed, so cleanup in finally blocks cannot throw.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                Log.w(TAG, "closeQuietly: ", e);
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Wraps only unbuffered streams; the wrappers are never closed, which keeps the underlying
        // streams open for the caller.
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }

        if (!(out instanceof BufferedOutputStream)) {
            out = new BufferedOutputStream(out);
        }

        byte[] buf = new byte[1024 * 4];
        int tmpCount;
        while ((tmpCount = in.read(buf)) != -1) {
            out.write(buf, 0, tmpCount);
        }
        // Required because the output wrapper is not closed: without it, bytes held in its buffer
        // would never reach out.
        out.flush();
    }

    /**
     * 删除文件或文件夹
     *
     * @param file 文件或文件夹
     * @return true：删除成功 false：删除失败
     */
    public static boolean deleteFileOrDir(final File file) {
        return FileUtil.deleteFileOrDir(file);
    }

    /**
     * Reads until the end of the stream into memory; closing a ByteArrayOutputStream has no
     * effect.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }

            return byteArrayOutputStream.toByteArray();
        } finally {
            IOUtil.closeQuietly(byteArrayOutputStream);
        }
    }

    public static byte[] readBytes(InputStream is, long offsetBytes, int length) throws IOException {
        if (offsetBytes > 0) {
            long skip = 0;
            // skip may move fewer bytes than asked, so it repeats: offset 10 with skips of 4 and 6
            // reaches 0. A skip of 0 ends the loop early without any error.
            while ((offsetBytes > 0) && ((skip = is.skip(offsetBytes)) > 0)) {
                offsetBytes -= skip;
            }
        }

        byte[] bytes = new byte[length];
        // Reads one byte at a time; a stream ending before length bytes throws EOFException, and
        // length 0 returns an empty array.
        for (int i = 0; i < length; i++) {
            int b = is.read();
            if (b == -1) {
                throw new EOFException();
            }
            bytes[i] = (byte) b;
        }

        return bytes;
    }

    public static String readStr(InputStream is) throws IOException {
        return IOUtil.readStr(is, "UTF-8");
    }

    public static String readStr(InputStream is, String charset) throws IOException {
        // A null or empty charset falls back to UTF-8.
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }

        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        Reader reader = new InputStreamReader(is, charset);

        int bufferSize = 1024 * 1;
        StringBuilder strBuilder = new StringBuilder();
        char[] buf = new char[bufferSize];
        int hasReadCount;
        while ((hasReadCount = reader.read(buf)) >= 0) {
            strBuilder.append(buf, 0, hasReadCount);
        }

        return strBuilder.toString();
    }

    public static void writeStr(OutputStream os, String str) throws IOException {
        IOUtil.writeStr(os, str, "UTF-8");
    }

    public static void writeStr(OutputStream os, String str, String charset) throws IOException {
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        // Flushed but not closed: flushing pushes the encoder's buffered characters out while
        // leaving os open.
        Writer osWriter = new OutputStreamWriter(os, charset);
        osWriter.write(str);
        osWriter.flush();
    }

    /**
     * Same quiet close for a database Cursor, which is closed through its own method.
     */
    public static void closeQuietly(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                Log.w(TAG, "closeQuietly: ", e);
            }
        }
    }

    public static final String TAG = "IOUtil";
}
