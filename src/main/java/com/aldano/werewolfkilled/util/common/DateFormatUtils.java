/*
 * Converts a server time in seconds to milliseconds and hands it to CommonUtils for display
 * formatting.
 */
package com.aldano.werewolfkilled.util.common;

/**
 * 日期格式化
 */
public class DateFormatUtils {

    /**
     * 服务器时间（秒）显示为 yyyy-MM-dd HH:mm
     */
    public static String formatDate(long seconds) {
        return CommonUtils.getTimeDateYMDHM(seconds * 1000L);
    }
}
