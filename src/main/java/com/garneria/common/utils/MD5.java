/*
 * Computes MD5 digests of streams, files, strings and byte arrays, and renders digests as
 * lowercase hex through toHexString. The stream and file methods catch exceptions and return an
 * empty string. getStringMd5 rethrows a missing algorithm as an unchecked exception. md5 and
 * md5NonE differ only in throwing versus returning an empty array.
 */
package com.garneria.common.utils;

import com.garneria.common.constant.CharsetCs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private MD5() {
    }

    /**
     * Takes ownership of the stream: it is read to its end and handed to IOUtil.closeQuietly
     * whether or not hashing succeeds, and an exception yields an empty string.
     */
    public static String getFileMd5(InputStream inputStream) {
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(inputStream, md);
            // The read loop has an empty body because DigestInputStream updates the digest as a
            // side effect of each read; this 256 KiB buffer only sets the chunk size.
            byte[] buffer = new byte[262144];
            while (digestInputStream.read(buffer) > 0) ;
            byte[] messageDigest = digestInputStream.getMessageDigest().digest();
            return toHexString(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(digestInputStream);
        }

        return "";
    }

    public static String getStringMd5(String plainText) {
        byte[] secretBytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null plainText throws NullPointerException here, before any hashing.
            secretBytes = md.digest(plainText.getBytes(CharsetCs.CHARSET_UTF8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return toHexString(secretBytes);
    }

    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);
        return messageDigest.digest();
    }

    public static byte[] md5NonE(byte[] data) {
        try {
            return md5(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty array, not null, signals failure.
        return new byte[0];
    }

    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] b) {
        if (b == null) return "";
        StringBuilder sb = new StringBuilder(b.length * 2);
        // Each byte widens to a signed int, but the 0x0f masks keep one nibble each, so negative
        // bytes still map correctly: byte 0xAF (-81) becomes 0xFFFFFFAF, giving 'a' from the high
        // nibble and 'f' from the low one.
        for (int aB : b) {
            sb.append(hexDigits[(aB >> 4) & 0x0f]);
            sb.append(hexDigits[aB & 0x0f]);
        }
        return sb.toString();
    }

    public static String getFileMd5(File fd) {
        // stays null on failure, so an empty string is returned
        byte[] md5Bytes = null;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(fd);
            ch = in.getChannel();
            // The whole file is mapped as one read-only region of fd.length() bytes; a map
            // failure, including a length too large to map, is caught below and leaves the result
            // empty.
            ByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, fd.length());
            digest.update(byteBuffer);
            md5Bytes = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
        return toHexString(md5Bytes);
    }
}
