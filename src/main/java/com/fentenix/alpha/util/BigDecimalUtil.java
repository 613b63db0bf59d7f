/*
 * Multiplies decimal strings exactly with BigDecimal.
 */
package com.fentenix.alpha.util;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class BigDecimalUtil {

    /**
     * 各因子连乘
     */
    public static BigDecimal calculatePrice(String... factors) {
        // The product starts from ONE, so no factors give 1. For example, "2.50" and "3" give
        // 7.50. A non-numeric factor throws NumberFormatException.
        BigDecimal result = BigDecimal.ONE;
        for (String factor : factors) {
            result = result.multiply(new BigDecimal(factor));
        }
        return result;
    }
}
