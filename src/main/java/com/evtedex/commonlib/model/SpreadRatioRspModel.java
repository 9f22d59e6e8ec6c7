package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Profit and loss figures of a two-leg option spread.
 */
public class SpreadRatioRspModel implements Serializable {
    public BigDecimal maxGain;
    public BigDecimal maxLoss;
    public BigDecimal breakEven;
    /**
     * Percentage, null when the server has none.
     */
    public BigDecimal rate;
}
