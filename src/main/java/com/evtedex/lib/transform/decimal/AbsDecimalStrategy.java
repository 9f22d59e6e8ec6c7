package com.evtedex.lib.transform.decimal;

import com.evtedex.lib.formatter.bigdecimal.AbsBigDecimalFormatter;

import java.math.BigDecimal;

/**
 * How each kind of number is shown: each method returns a formatter already set up for that
 * kind, which the caller can refine (split, currency ...) before taking the result.
 */
public abstract class AbsDecimalStrategy {

    public abstract AbsBigDecimalFormatter displayAmount(Object obj);

    public abstract AbsBigDecimalFormatter displayAssets(Object obj);

    public abstract AbsBigDecimalFormatter displayOther(Object obj);

    public abstract AbsBigDecimalFormatter displayStockAmount(Object obj);

    public abstract AbsBigDecimalFormatter displayStockPrice(BigDecimal obj);

    public abstract IOptionPriceStep optionPriceStep();

    public abstract IStockPriceStep stockPriceStep();
}
