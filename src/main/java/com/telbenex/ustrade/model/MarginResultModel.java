package com.telbenex.ustrade.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Current margin of the account and the change an order would bring.
 */
public class MarginResultModel {
    public boolean hasMarginChange;
    public BigDecimal marginChange;
    public boolean hasUnderlyingChange;
    public boolean freezeUnderlying;
    public List<ChangeDetail> changeDetail;

    public boolean hasValidCall;
    public boolean isUnlimitedT0;
    public int leftDayTradingCount;

    public static class ChangeDetail {
        /**
         * 1 contracts, otherwise shares.
         */
        public Integer changeType;
        public BigDecimal amount;
        public String symbol;
    }
}
