package com.lorvono.xdzl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on Double values without binary rounding noise.
 */
public class DoubleUtils {

    private static final int SCALE = 3;

    /**
     * a / b rounded half-up to three decimals (12500 / 1000 gives 12.5).
     */
    public static Double divide(Double a, Double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
