package com.evtedex.market.model.market;

import com.evtedex.commonlib.model.MainCapitalSymbol;

import java.io.Serializable;

/**
 * One watchlist symbol as the watchlist endpoints take and answer it.
 */
public class PortfolioParameter implements Serializable {
    public String symbol;
    public String type;
    public String exchangeCode;

    public PortfolioParameter() {
    }

    public PortfolioParameter(MainCapitalSymbol capitalSymbol) {
        this.symbol = capitalSymbol.Symbol;
        this.type = capitalSymbol.StockType;
        this.exchangeCode = capitalSymbol.ExchangeCode;
    }
}
