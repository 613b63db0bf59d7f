/*
 * Signs messages as the lowercase hex MD5 of their UTF-8 text and converts bytes to and from
 * base64.
 */
package com.fentenix.alpha.util;

import android.util.Base64;

/**
 * 报文签名与 base64 编解码
 */
public class MessageSigner {

    /**
     * 报文签名：UTF-8 正文的 MD5
     */
    public static String sign(String data) {
        return Encoder.encode(data, "UTF-8");
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the base64 output on one line, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
