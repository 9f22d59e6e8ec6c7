package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The three symbols with the largest profit and the three with the largest loss.
 */
public class TargetDistribution implements Serializable {
    public List<Rank> topProfitList;
    public List<Rank> topLossList;

    /**
     * A ranked symbol. symbolType: 1 stock, 2 option, 3 strategy.
     */
    public static class Rank implements Serializable {
        public String symbol;
        public String name;
        public BigDecimal earnings;
        public BigDecimal earningsRatio;
        public int symbolType;
        public String instrumentId;

        public boolean isStock() {
            return symbolType == 1;
        }
    }
}
