/*
 * Asset totals of the account as the server sends them, with amounts as BigDecimal, plus the risk
 * level, call and day-trade flags. leftT0Number lists LeftT0 entries, each holding the number of
 * day trades left for one day.
 */
package com.evtedex.commonlib.model.assets;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The account's asset totals as the server returns them.
 */
public class TotalAssets implements Serializable {
    public BigDecimal totalAssets;
    public BigDecimal netAssets;
    public BigDecimal enableBalance;
    public BigDecimal dtbpBalance;
    public BigDecimal tradeBalance;
    public BigDecimal unSettlementBalance;
    public BigDecimal positionAsset;
    public BigDecimal optionBalance;
    public BigDecimal portfolioBalance;
    public BigDecimal fetchBalance;
    public BigDecimal pendingOrderAmount;
    public BigDecimal inTransitFunds;
    public String riskLevel;
    public boolean hasValidCall;
    public boolean isUnlimitedT0;
    public List<LeftT0> leftT0Number;

    /**
     * Day trades left for one day.
     */
    public static class LeftT0 implements Serializable {
        public int num;
    }
}
