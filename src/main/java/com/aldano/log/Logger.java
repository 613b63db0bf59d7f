/*
 * Prints SDK errors and JSON bodies through BaseLog and JsonLog under one tag, and prints nothing
 * unless setDebug(true) was called.
 */
package com.aldano.log;

/**
 * SDK 日志入口，debug 关闭时不打印
 */
public class Logger {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String TAG = "AldaNoSDK";

    /**
     * Off by default, so nothing is printed until setDebug(true).
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String msg) {
        if (sDebug) {
            BaseLog.printDefault(5, TAG, msg);
        }
    }

    public static void json(String json) {
        if (sDebug) {
            JsonLog.printJson(TAG, json, "JSON");
        }
    }
}
