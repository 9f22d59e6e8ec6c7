/*
 * Supplies default number-formatting rules: each display method builds a formatter from
 * BBEnvHelper and sets its decimal places, rounding, splitting or zero stripping, while the two
 * step objects hold fixed precisions and tick values. A stock price chooses its decimal places by
 * comparing the price with the stock step's limit value. Both step objects are created lazily and
 * reused for the life of the strategy.
 */
package com.evtedex.lib.transform.decimal;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.lib.formatter.bigdecimal.AbsBigDecimalFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import pricestep.StockPriceStepDefaults;

public class DefaultDecimalStrategy extends AbsDecimalStrategy {

    /**
     * Tick for two decimal places, matching normalSize 2 in both step types.
     */
    private static final BigDecimal NORMAL_VALUE = new BigDecimal("0.01");
    /**
     * Tick for four decimal places, matching smallSize 4.
     */
    private static final BigDecimal SMALL_VALUE = new BigDecimal("0.0001");
    private IOptionPriceStep cachedOptionPriceStep;
    private IStockPriceStep cachedStockPriceStep;


    public static class OptionPriceStep implements IOptionPriceStep {

        @Override
        public int normalSize() {
            return 2;
        }

        @Override
        public BigDecimal normalValue() {
            return NORMAL_VALUE;
        }
    }

    public static class StockPriceStep implements IStockPriceStep {
        @Override
        public BigDecimal limitValue() {
            return BigDecimal.ONE;
        }

        @Override
        public int normalPriceSize() {
            // Computed by StockPriceStepDefaults from this step object rather than being fixed
            // here.
            return StockPriceStepDefaults.normalPriceSize(this);
        }

        @Override
        public int normalSize() {
            return 2;
        }

        @Override
        public BigDecimal normalValue() {
            return NORMAL_VALUE;
        }

        @Override
        public int smallSize() {
            return 4;
        }

        @Override
        public BigDecimal smallValue() {
            return SMALL_VALUE;
        }
    }

    @Override
    public AbsBigDecimalFormatter displayAmount(Object obj) {
        return BBEnvHelper.decimalFormatter(obj).split().stripAllZerosDecimal();
    }

    @Override
    public AbsBigDecimalFormatter displayAssets(Object obj) {
        // Assets are cut to two decimals without rounding up; for example, 1.239 shows as 1.23.
        return BBEnvHelper
                .decimalFormatter(obj)
                .decimal(2)
                .roundingMode(RoundingMode.DOWN);
    }


    @Override
    public AbsBigDecimalFormatter displayOther(Object obj) {
        // HALF_EVEN sends a tie to the even digit: 1.225 gives 1.22 and 1.235 gives 1.24.
        return BBEnvHelper
                .decimalFormatter(obj)
                .decimal(2)
                .roundingMode(RoundingMode.HALF_EVEN);
    }

    @Override
    public AbsBigDecimalFormatter displayStockAmount(Object obj) {
        return BBEnvHelper.decimalFormatter(obj).stripAllZerosDecimal();
    }


    @Override
    public AbsBigDecimalFormatter displayStockPrice(BigDecimal obj) {

        // Prices at or above limitValue use normalPriceSize decimals and lower prices use
        // smallSize; with the default limit of 1, a price of 1 takes the normal path and 0.5 gets
        // four decimals.
        if (stockPriceStep().limitValue().compareTo(obj) <= 0) {
            return BBEnvHelper.decimalFormatter(obj).decimal(stockPriceStep().normalPriceSize());
        } else {
            return BBEnvHelper.decimalFormatter(obj).decimal(stockPriceStep().smallSize());
        }
    }

    @Override
    public IOptionPriceStep optionPriceStep() {
        if (cachedOptionPriceStep == null) {
            cachedOptionPriceStep = new OptionPriceStep();
        }
        return cachedOptionPriceStep;
    }

    @Override
    public IStockPriceStep stockPriceStep() {
        if (cachedStockPriceStep == null) {
            cachedStockPriceStep = new StockPriceStep();
        }
        return cachedStockPriceStep;
    }


}
