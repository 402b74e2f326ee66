/*
 * Hashes bytes with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters.
 */
package com.wd.yiyangyun.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要，小写十六进制（DUCG 接口签名）
 */
public class SHA1 {

    public static String getDigestOfString(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so -1 prints as "ff" and 5 as "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-1, so this unchecked rethrow is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
