/*
 * Passes emptiness checks and the card number's last four straight to StringUtils.
 */
package com.fentenix.alpha.util;

/**
 * 收银台用的字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String param) {
        return StringUtils.isEmpty(param);
    }

    /**
     * 卡号末四位
     */
    public static String getLastNo(String cardNo) {
        return StringUtils.lastFour(cardNo);
    }
}
