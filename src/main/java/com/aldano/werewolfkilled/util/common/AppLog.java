/*
 * Thin wrappers over android.util.Log that write output only while LOG_DEBUG is true; a null
 * message is logged as the text "null".
 */
package com.aldano.werewolfkilled.util.common;

import android.util.Log;

/**
 * 日志工具类，LOG_DEBUG 为 false 时不输出日志（正式环境）
 */
public class AppLog {

    public static boolean LOG_DEBUG = true;

    /**
     * Log 单条输出的最大长度，超出部分分段输出
     */
    private static final int MAX_LENGTH = 3000;

    public static void i(String tag, String msg) {
        if (LOG_DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (LOG_DEBUG) Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (LOG_DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_DEBUG) Log.e(tag, String.valueOf(msg));
    }

    /**
     * 输出长日志（如服务器返回的 json），按段输出防止被截断
     */
    public static void logE(String tag, String msg) {
        if (!LOG_DEBUG) return;
        String text = String.valueOf(msg);
        // Splits the message into pieces of 3000 characters: a 7000-character message logs 0-3000,
        // 3000-6000 and 6000-7000, and an empty message logs nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.e(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
