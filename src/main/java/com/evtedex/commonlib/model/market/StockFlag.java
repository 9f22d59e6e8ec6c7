package com.evtedex.commonlib.model.market;

/**
 * The flags of a symbol with the texts shown for them in the detail header: an empty title hides
 * that icon.
 */
public class StockFlag extends BaseStockFlag {
    public String realTimeTitle;
    public String realTimeDesc;
    public String marginTitle;
    public String marginDesc;
    public String shortTitle;
    public String shortDesc;
    /**
     * OTC market tier, shown as the exchange name.
     */
    public String otcTierCode;
}
