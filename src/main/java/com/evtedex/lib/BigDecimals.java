package com.evtedex.lib;

import java.math.BigDecimal;

/**
 * BigDecimal constants and checks.
 */
public final class BigDecimals {

    public static final BigDecimal ZERO = BigDecimal.ZERO;
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
    /** Zero with two decimals, shown as "0.00". */
    public static final BigDecimal ZERO2 = new BigDecimal("0.00");

    private BigDecimals() {
    }

    /**
     * True when the value has a non-zero fractional part (1.5 yes, 2.00 no).
     */
    public static boolean isDecimal(BigDecimal value) {
        return value != null && value.stripTrailingZeros().scale() > 0;
    }
}
