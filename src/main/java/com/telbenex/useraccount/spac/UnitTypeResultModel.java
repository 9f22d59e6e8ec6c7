package com.telbenex.useraccount.spac;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The conversions open for a SPAC unit and the requests already made.
 */
public class UnitTypeResultModel implements Serializable {
    public boolean convertNow;
    public boolean joinPlan;
    public String popupMsg;
    public List<UnitApplyItem> applyList;

    /**
     * A conversion request made earlier.
     */
    public static class UnitApplyItem implements Serializable {
        public int unitType;
        public BigDecimal quantity;
        public String status;
        public String applyTime;
        public String displayExpectedDate;
        public BigDecimal expectedFee;
    }
}
