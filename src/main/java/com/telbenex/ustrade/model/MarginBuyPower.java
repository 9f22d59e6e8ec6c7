package com.telbenex.ustrade.model;

import java.math.BigDecimal;

/**
 * Buying power expressed as quantities: whole shares without margin, with margin, and for options
 * the contracts and cost per contract.
 */
public class MarginBuyPower {
    public BigDecimal nonMarginQuantity;
    public BigDecimal marginQuantity;
    public BigDecimal contractAmount;
    public BigDecimal contractSpc;
}
