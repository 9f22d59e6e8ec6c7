package com.evtedex.commonlib.model.market;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Commission the user has saved so far; the share cards show it only when the server says so.
 */
public class SaveMoneyModel implements Serializable {
    /** Stands in for the answer when the request is skipped: nothing to show. */
    public static final SaveMoneyModel SKIP = new SaveMoneyModel();

    public BigDecimal accumulateAmount;
    public boolean showAccumulateAmount;

    public boolean isShowAccumulateAmount() {
        return showAccumulateAmount && accumulateAmount != null;
    }
}
