/*
 * Computes the MD5 digest of a string's bytes in a chosen charset and formats it as lowercase hex.
 */
package com.fentenix.alpha.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要编码
 */
public class Encoder {
    private static final String TAG = Encoder.class.getSimpleName();

    /**
     * 按 charset 取字节后求 MD5
     *
     * @return 小写十六进制串
     */
    public static String encode(String source, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
                // digits. So byte -1 gives ff and 10 gives 0a, always 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            AlphaLog.error(TAG, e.toString());
            return "";
        }
    }
}
