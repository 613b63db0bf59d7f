/*
 * Wraps android.util.Log with one method per level. String.valueOf turns a null message into the
 * text null before logging, and log writes at debug level.
 */
package com.fentenix.alpha.util;

import android.util.Log;

/**
 * 支付SDK日志
 */
public class AlphaLog {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
