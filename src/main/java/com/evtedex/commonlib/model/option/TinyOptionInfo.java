package com.evtedex.commonlib.model.option;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Latest price of an option (first-level cache on the server).
 */
public class TinyOptionInfo implements Serializable {
    public String name;
    public BigDecimal lastPrice;
    public BigDecimal change;
    public BigDecimal changePercent;
    /**
     * Theoretical price, null when there is none.
     */
    public BigDecimal lastPriceTheo;
    public String lastExchangeShortName;
    public String paExchangeShortName;
}
