package com.evtedex.lib.transform.decimal;

/**
 * Price step of option prices.
 */
public interface IOptionPriceStep extends IDecimalStep {
}
