package com.cyrelia.demoofzh.util;

import com.cyrelia.demoofzh.cons.GameCons;

import java.security.GeneralSecurityException;

import app.sdk.AesUtil;

public class ZzSecurityHelper {

    /**
     * Decrypts the status server's hex text: AES/CBC/PKCS5Padding with GameCons.AES_KEY and
     * GameCons.AES_IV (16 UTF-8 bytes each).
     *
     * @throws GeneralSecurityException when data is not such a text
     */
    public static String decryptAES(String data) throws GeneralSecurityException {
        String plain = AesUtil.aesDecryptHex(data, GameCons.AES_KEY, GameCons.AES_IV);
        if (plain == null) {
            throw new GeneralSecurityException("AES decrypt failed");
        }
        return plain;
    }
}
