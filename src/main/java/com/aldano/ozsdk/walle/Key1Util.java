package com.aldano.ozsdk.walle;

import android.content.Context;

import java.util.Map;

/**
 * 渠道信息（walle 写入 APK 签名块的 key-value）的缓存
 */
public class Key1Util {

    private static Map<String, String> sChannelInfo;

    /**
     * 清除已读出的渠道信息，下次使用时重新从 APK 读取
     */
    public static void clearCache(Context context) {
        sChannelInfo = null;
    }
}
