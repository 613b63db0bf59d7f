/*
 * Forwards debug, info and error logging to AlphaLog under the same tag.
 */
package com.fentenix.alpha.util;

/**
 * 收银台日志，写入支付SDK日志
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        AlphaLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AlphaLog.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        AlphaLog.error(tag, msg);
    }
}
