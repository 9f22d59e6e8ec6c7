/*
 * One robo-advisory portfolio the user holds, with its status, total assets, daily change and
 * profit percentage; showHeader is a display flag carried with the row.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 智能投顾组合的持仓
 */
public class PortfolioPosition implements Serializable {

    public String portfolioBizId;
    public String portfolioName;
    /**
     * 0 正常, 1 调仓中, 2 赎回中
     */
    public int portfolioStatus;
    public BigDecimal totalAssets;
    public BigDecimal dailyChange;
    public BigDecimal percentPositionProfitAndLoss;
    public boolean showHeader;
}
