/*
 * Holds global SDK switches and reads the server address and the encryption key from system
 * properties.
 */
package com.fentenix.alpha.util;

/**
 * 支付SDK设置
 */
public class Config {

    /** 调试模式：请求的 AES_DATA 使用明文 */
    public static boolean debugMode = false;

    /** 请求头带 fentenix-secret: no */
    public static boolean disableSecret = false;

    /**
     * 支付服务地址，取自系统属性 fentenix.pay.url，未设置时指向本机
     */
    public static String getServerUrl() {
        // The property is read on each call, so setting it later takes effect from the next call.
        // When it is unset, a built-in default is used.
        return System.getProperty("fentenix.pay.url", "http://localhost:8091/payhub");
    }

    /**
     * 支付服务的报文加密公钥（base64），取自系统属性 fentenix.pay.key
     */
    public static String getPublicKey() {
        return System.getProperty("fentenix.pay.key", "");
    }
}
