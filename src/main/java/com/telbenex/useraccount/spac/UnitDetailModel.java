package com.telbenex.useraccount.spac;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What a unit conversion request would be: units available, fee and expected date.
 */
public class UnitDetailModel implements Serializable {
    public String content;
    public String displayExpectedDate;
    public BigDecimal enableQty;
    public BigDecimal expectedFee;
}
