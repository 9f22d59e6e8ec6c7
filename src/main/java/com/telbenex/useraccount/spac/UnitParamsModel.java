package com.telbenex.useraccount.spac;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A unit conversion request. unitType 0 converts now, 1 joins the plan.
 */
public class UnitParamsModel implements Serializable {
    public String symbol;
    public BigDecimal quantity;
    public int unitType;

    public UnitParamsModel(String symbol, BigDecimal quantity, int unitType) {
        this.symbol = symbol;
        this.quantity = quantity;
        this.unitType = unitType;
    }
}
