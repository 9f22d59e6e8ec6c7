/*
 * One position under a watchlist symbol. CapitalSymbol.updatePositionData copies its fields one by
 * one, mapping symbol to Symbol and displayName to displaySymbol. amountType separates a stock
 * from a single option or a multi-leg combo.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 自选股下的一条持仓
 */
public class PositionModel implements Serializable {

    public String symbol;
    public String displayName;
    public String positionBizId;
    /**
     * 0 正股, 1 单腿期权, 2/3/4 多腿组合
     */
    public int amountType;
    public BigDecimal Last;
    public BigDecimal PercentChangeFromPreviousClose;
    public BigDecimal currentAmount;
    public BigDecimal enableAmount;
    public BigDecimal costPrice;
    public BigDecimal dailyChange;
    public BigDecimal dailyPercentChange;
    public BigDecimal incomeBalance;
    public BigDecimal percentIncomeBalance;
    public boolean alwaysWin;
}
