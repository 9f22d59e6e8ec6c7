/*
 * Arguments for a trade, built only through Builder because the constructor is package-private.
 * Builder starts from a TradeStockModel and copies its symbol, period, PA price and last price,
 * which the setters may then override. Edit order, follow order and charged service are optional.
 * build() passes the builder to the constructor, which copies the builder's fields.
 */
package com.evtedex.commonlib.model.trade;

import com.evtedex.commonlib.interfaces.TradeNativeType;
import com.evtedex.commonlib.model.account.EntrustModel;

import java.io.Serializable;
import java.math.BigDecimal;

public class TradeArgs implements Serializable {

    public TradeStockModel stockModel;

    public String symbol;
    public int PATradingPeriod;
    public BigDecimal PAPrice;
    public BigDecimal Last;

    public EntrustModel editOrder;
    public FollowOrder followOrder;
    public ChargedService chargedService;
    @TradeNativeType
    public int tradeNativeType;

    /**
     * Builder never sets this, so it starts false and changes only by assignment after
     * construction.
     */
    public boolean isParallelEffect = false;

    /**
     * Values are read straight from the builder, so whatever the builder holds at build() time
     * wins.
     */
    TradeArgs(Builder builder) {
        symbol = builder.symbol;
        editOrder = builder.editOrder;
        followOrder = builder.followOrder;
        tradeNativeType = builder.tradeNativeType;

        PATradingPeriod = builder.paTradingPeriod;
        PAPrice = builder.paPrice;
        Last = builder.last;
        chargedService = builder.chargedService;

        stockModel = builder.stockModel;

    }


    public static final class Builder {
        private String symbol;
        private int paTradingPeriod;
        private BigDecimal paPrice;
        private BigDecimal last;

        private ChargedService chargedService;
        private EntrustModel editOrder;
        private FollowOrder followOrder;
        private final @TradeNativeType
        int tradeNativeType;
        private final TradeStockModel stockModel;

        /**
         * stockModel must be non-null, since its fields are read here; a null model throws
         * NullPointerException. The copied values are only defaults: calling setLast afterwards,
         * for example, replaces stockModel.Last.
         */
        public Builder(TradeStockModel stockModel, @TradeNativeType int tradeNativeType) {
            this.tradeNativeType = tradeNativeType;
            this.stockModel = stockModel;

            symbol = stockModel.symbol;
            paTradingPeriod = stockModel.PATradingPeriod;
            paPrice = stockModel.PAPrice;
            last = stockModel.Last;
        }

        /**
         * Each setter returns the same builder, so calls can be chained before build().
         */
        public Builder setSymbol(String symbol) {
            this.symbol = symbol;
            return this;
        }

        public Builder setPaTradingPeriod(int paTradingPeriod) {
            this.paTradingPeriod = paTradingPeriod;
            return this;
        }

        public Builder setPaPrice(BigDecimal paPrice) {
            this.paPrice = paPrice;
            return this;
        }

        public Builder setLast(BigDecimal last) {
            this.last = last;
            return this;
        }

        public Builder setEditOrder(EntrustModel editOrder) {
            this.editOrder = editOrder;
            return this;
        }

        public Builder setChargedService(ChargedService chargedService) {
            this.chargedService = chargedService;
            return this;
        }

        public Builder setFollowOrder(FollowOrder followOrder) {
            this.followOrder = followOrder;
            return this;
        }


        /**
         * Each call makes a new TradeArgs from the current values, so one builder can produce
         * several argument sets.
         */
        public TradeArgs build() {

            checkRequired(tradeNativeType, "tradeNativeType is required");

            return new TradeArgs(this);
        }

        private void checkRequired(Object obj, String message) {
            if (obj == null) {
                throw new IllegalArgumentException(message);
            }
        }
    }
}
