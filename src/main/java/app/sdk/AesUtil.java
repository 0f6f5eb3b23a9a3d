/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying the ciphertext as
 * hex. makeKey and makeIv turn any string into exactly 16 bytes, so both the key and the IV are
 * AES-128 sized. The hex methods wrap the byte methods with UTF-8 conversion, and the byte methods
 * return null on failure instead of throwing.
 */
package app.sdk;

import android.text.TextUtils;

import com.garneria.common.constant.CharsetCs;
import com.garneria.common.utils.MD5;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Arrays;

public class AesUtil {

    /**
     * Create AES 128 bit IV parameter with UTF-8 character.
     *
     * @param text the text to create IV
     * @return IV parameter
     */
    public static IvParameterSpec makeIv(String text) {
        text = text == null ? "" : text;
        int fill = 16;
        StringBuilder ivBuilder = new StringBuilder(fill);
        ivBuilder.append(text);
        while (ivBuilder.length() < fill) {//如果小于16位，用0合成16位
            ivBuilder.append("0");
        }
        if (ivBuilder.length() > fill) {//大于16位，截取前16位
            ivBuilder.setLength(fill);
        }
        // 多字节字符会超过16字节，按字节截取前16字节
        byte[] iv_bytes = Arrays.copyOf(ivBuilder.toString().getBytes(CharsetCs.CHARSET_UTF8), fill);
        return new IvParameterSpec(iv_bytes);
    }


    /**
     * Shapes the key the same way makeIv shapes the IV, and null counts as empty text. "abc"
     * becomes "abc" followed by thirteen '0' characters. Longer text keeps its first 16
     * characters, whose UTF-8 form is at least 16 bytes, so copyOf can only cut, and a multi-byte
     * character may be split.
     */
    public static SecretKeySpec makeKey(String key) {
        key = key == null ? "" : key;
        int fill = 16;
        StringBuilder keyBuilder = new StringBuilder(fill);
        keyBuilder.append(key);
        while (keyBuilder.length() < fill) {//如果小于16位，用0合成16位
            keyBuilder.append("0");
        }
        if (keyBuilder.length() > fill) {//大于16位，截取前16位
            keyBuilder.setLength(fill);
        }

        byte[] key_bytes = Arrays.copyOf(keyBuilder.toString().getBytes(CharsetCs.CHARSET_UTF8), fill);
        return new SecretKeySpec(key_bytes, "AES");
    }

    /**
     * Reads hex two characters at a time after lowercasing. Null or text shorter than two
     * characters gives an empty array, an odd final character is dropped, and a non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        if (s == null || s.length() < 2) {
            return new byte[]{};
        }

        s = s.toLowerCase();
        int size = s.length() / 2;
        byte[] bytes = new byte[size];

        for (int index = 0; index < size; index++) {
            String subStr = s.substring(index * 2, index * 2 + 2);
            Integer i = Integer.valueOf(subStr, 16);
            // byteValue wraps values above 127; for example, "ff0a" gives the bytes -1 and 10.
            bytes[index] = i.byteValue();
        }
        return bytes;
    }


    /**
     * Any failure, such as a wrong key or bad padding, is printed and returns null.
     */
    public static byte[] aesDecrypt(byte[] data, String keyStr, String iv) {
        try {
            SecretKeySpec key = makeKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, makeIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] aesEncrypt(byte[] data, String keyStr, String iv) {
        try {

            SecretKeySpec key = makeKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, makeIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty or null input returns "", while a failed decryption returns null, so callers can tell
     * the two apart. A hex parse error is caught here, and the decryption step then decides the
     * result.
     */
    public static String aesDecryptHex(String data, String keyStr, String iv) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] dataBin = null;
        try {
            dataBin = hexToBytes(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] result = aesDecrypt(dataBin, keyStr, iv);
        if (result == null) {
            return null;
        }
        return new String(result, CharsetCs.CHARSET_UTF8);
    }


    /**
     * Empty or null input returns ""; otherwise the UTF-8 bytes are encrypted and returned as
     * upper-case hex through toUpperHex.
     */
    public static String aesEncryptHex(String data, String keyStr, String iv) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] dataBin = data.getBytes(CharsetCs.CHARSET_UTF8);
        byte[] result = aesEncrypt(dataBin, keyStr, iv);
        return toUpperHex(result);
    }

    /**
     * Hex is taken from MD5.toHexString and upper-cased.
     */
    public static String toUpperHex(byte[] data) {
        return MD5.toHexString(data).toUpperCase();
    }
}
