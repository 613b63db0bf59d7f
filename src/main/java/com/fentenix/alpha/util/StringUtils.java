/*
 * A null-tolerant blank check and a last-four-characters helper.
 */
package com.fentenix.alpha.util;

/**
 *
 *	字符串常用工具类
 */
public final class StringUtils {

    public static boolean isEmpty(String param) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return param == null ||  param.trim().length() <= 0;
    }

    /**
     *  如果字符串长度超过4， 返回后四位，否则整个串返回
     * @param param
     * @return
     */
    public static String lastFour(String param) {
        // param must be non-null; "123456" gives "3456", and "12" is returned unchanged.
        if (param.length() > 4) {
            return param.substring(param.length() - 4);
        } else {
            return param;
        }
    }
}
