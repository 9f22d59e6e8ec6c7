/*
 * A serializable result of a buying-power query, holding cash, margin and enable quantities plus
 * cash and margin amounts.
 */
package com.evtedex.commonlib.model.trade;

import java.io.Serializable;
import java.math.BigDecimal;

public class BuyPowerResult implements Serializable {
    public BigDecimal cashQty;
    public BigDecimal marginQty;
    public BigDecimal enableQty;

    public BigDecimal cashAmount;
    public BigDecimal marginAmount;
}
