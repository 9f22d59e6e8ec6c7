/*
 * Plain data with public mutable fields and no behaviour, carried in a bundle as Serializable.
 * CapitalSymbol, SaveMoneyModel and the list's runtime class must therefore be serializable too,
 * or putting it in the bundle fails.
 */
package com.evtedex.commonlib.share.model;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.market.SaveMoneyModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * What a stock/option share card shows, passed to the share screen under "i3".
 */
public class ShareContent implements Serializable {
    public String title;
    public String time;
    public String realTime;
    public String symbolCode;
    public String symbolName;
    public String leftLegName;
    public String rightLegName;
    public String imageUrl;
    public int type;
    public int tagType;
    public int PositionType;
    public boolean isOption;
    public boolean alwaysWin;
    /**
     * Boxed, so unlike isOption and alwaysWin it can be null, meaning unset.
     */
    public Boolean isBuyLegOption;
    public BigDecimal currentPrice;
    public BigDecimal holdPrice;
    public BigDecimal positonChange;
    public BigDecimal tPrice;
    public List<CapitalSymbol> StockPosition;
    public SaveMoneyModel saveMoneyModel;
}
