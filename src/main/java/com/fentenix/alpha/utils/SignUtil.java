/*
 * Delegates to MessageSigner.sign, giving the hex MD5 of the UTF-8 text.
 */
package com.fentenix.alpha.utils;

import com.fentenix.alpha.util.MessageSigner;

/**
 * 应答签名校验用的签名，与请求签名同法
 */
public class SignUtil {

    public static String sign(String data) {
        return MessageSigner.sign(data);
    }
}
