/*
 * Holds the account report of a period as a Serializable model. The data sits in subclass V3,
 * whose nested classes each pair amounts with percent values. AssetAccountReportFragment passes V3
 * to the overview, and its targetDistribution and years to the distribution part.
 */
package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The account report of a period.
 */
public class AccountReportModel implements Serializable {

    /**
     * The report as version 3 of the server lays it out: the summary amounts and four
     * distributions (percent fields are 0..100), the period's top symbols and the years that have records.
     */
    public static class V3 extends AccountReportModel {
        /**
         * The net asset at the start and end of the period; the amounts after them are the
         * period's parts, one per kind.
         */
        public BigDecimal initialNetAsset;
        public BigDecimal finalNetAsset;
        public BigDecimal deposit;
        public BigDecimal withdraw;
        public BigDecimal transaction;
        public BigDecimal dividend;
        public BigDecimal interest;
        public BigDecimal fee;
        public BigDecimal reward;
        public BigDecimal others;
        /**
         * The total and realized return ratios of the period.
         */
        public BigDecimal totalReturnRatio;
        public BigDecimal realizedReturnRatio;
        /**
         * Counts of profit, loss and break-even orders with their shares in percent.
         */
        public OrderDistribution orderDistribution;
        public ProfitDistributionVo profitDistributionVo;
        public LossDistributionVo lossDistributionVo;
        public ProductionDistributionVo productionDistributionVo;
        /**
         * Passed to the distribution fragment on every load, including a single year's.
         */
        public TargetDistribution targetDistribution;
        /**
         * Passed to the year list only when the page's own period is loaded.
         */
        public List<String> years;

        public static class OrderDistribution implements Serializable {
            public BigDecimal profitOrderNum;
            public BigDecimal lossOrderNum;
            public BigDecimal breakEvenOrderNum;
            /**
             * float percents, 0..100 as the class comment says, paired with the counts above.
             */
            public float profitOrderPercent;
            public float lossOrderPercent;
            public float breakEvenOrderPercent;
        }

        public static class ProfitDistributionVo implements Serializable {
            public BigDecimal stockProfit;
            public BigDecimal optionProfit;
            public BigDecimal otherProfit;
            /**
             * Profit split by stock, option and other, as amounts and percents.
             */
            public float stockProfitPercent;
            public float optionProfitPercent;
            public float otherProfitPercent;
        }

        public static class LossDistributionVo implements Serializable {
            public BigDecimal stockLoss;
            public BigDecimal optionLoss;
            public BigDecimal otherLoss;
            /**
             * Loss split in the same three kinds.
             */
            public float stockLossPercent;
            public float optionLossPercent;
            public float otherLossPercent;
        }

        public static class ProductionDistributionVo implements Serializable {
            public BigDecimal stockLong;
            public BigDecimal stockShort;
            public BigDecimal optionLong;
            public BigDecimal optionShort;
            /**
             * Long and short of stocks and options, four amounts with four percents.
             */
            public float stockLongPercent;
            public float stockShortPercent;
            public float optionLongPercent;
            public float optionShortPercent;
        }
    }
}
