/*
 * Adds a price limit plus small-price precision and step to the basic decimal step.
 */
package com.evtedex.lib.transform.decimal;

import java.math.BigDecimal;

public interface IStockPriceStep extends IDecimalStep {
    BigDecimal limitValue();

    int normalPriceSize();

    int smallSize();

    BigDecimal smallValue();
}
