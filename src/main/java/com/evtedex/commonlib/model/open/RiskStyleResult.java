package com.evtedex.commonlib.model.open;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Result of an investment-style change: the portfolios it touches.
 */
public class RiskStyleResult implements Serializable {

    /**
     * One smart portfolio held by the user.
     */
    public static class Portfolio implements Serializable {
        public String portfolioBizId;
        public String portfolioName;
        public BigDecimal totalAssets;
        public BigDecimal managementFee;
    }
}
