/*
 * Two-leg spread request holding the buy-leg and sell-leg symbols and the order price as a
 * BigDecimal.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class SpreadRatioReqModel implements Serializable {
    public String buyLegSymbol;
    public String sellLegSymbol;
    public BigDecimal entrustPrice;
}
