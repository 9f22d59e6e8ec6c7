package com.telbenex.ustrade.model;

import java.math.BigDecimal;

/**
 * Quantity that can be closed: shares held, or contracts for {@link Option}.
 */
public class TradeCloseAmount {
    public BigDecimal enableAmount;

    public static class Option extends TradeCloseAmount {
    }
}
