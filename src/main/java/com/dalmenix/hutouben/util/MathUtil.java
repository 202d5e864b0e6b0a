package com.dalmenix.hutouben.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic for money in yuan: the doubles go through BigDecimal so that e.g.
 * 10 - 0.3 * 3 gives 9.1 and not 9.100000000000001.
 */
public class MathUtil {

    /**
     * v1 - v2
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * v1 * v2
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to scale decimals, e.g. div(10, 0.3, 2) = 33.33.
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
