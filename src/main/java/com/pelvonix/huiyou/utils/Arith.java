/*
 * Subtracts, multiplies and divides doubles through BigDecimal.valueOf, which works on each
 * value's shortest decimal string rather than its binary value, then converts the result back to
 * double.
 */
package com.pelvonix.huiyou.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的十进制运算
 */
public class Arith {

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** 除法，保留 scale 位小数，四舍五入 */
    public static double div(double v1, double v2, int scale) {
        // Example: div(2, 3, 2) gives 0.67 and div(1, 3, 2) gives 0.33; a zero v2 makes BigDecimal
        // throw ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
