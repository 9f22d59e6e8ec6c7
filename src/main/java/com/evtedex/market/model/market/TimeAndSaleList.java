package com.evtedex.market.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The latest trades of a symbol, newest first; needHandleTimeAndSale says whether the list is
 * shown at all for this symbol.
 */
public class TimeAndSaleList implements Serializable {

    public boolean needHandleTimeAndSale;
    public List<TradeCountModel> timeAndSaleList;
}
