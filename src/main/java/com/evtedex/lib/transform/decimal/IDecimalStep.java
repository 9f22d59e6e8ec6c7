package com.evtedex.lib.transform.decimal;

import java.math.BigDecimal;

/**
 * A price step: the number of decimals and the smallest change at that precision.
 */
public interface IDecimalStep {
    int normalSize();

    BigDecimal normalValue();
}
