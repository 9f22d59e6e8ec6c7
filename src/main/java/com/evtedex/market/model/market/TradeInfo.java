package com.evtedex.market.model.market;

import java.io.Serializable;

/**
 * The user's trading state in one symbol, shown on its detail page.
 */
public class TradeInfo implements Serializable {

    /**
     * The user has open (not yet filled or cancelled) orders in the symbol.
     */
    public boolean hasWorkingOrders;
}
