package com.evtedex.commonlib.model.share;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A notice pushed to the user: a shared order to copy, and the supplemental account info still to
 * complete.
 */
public class NoticeInfo implements Serializable {

    public SupplementalVo supplementalVo;

    /**
     * A shared order the user can copy ("INTENT_ORDER_COPY").
     */
    public static class Data implements Serializable {
        public String key;
        /**
         * 3 the order can be copied.
         */
        public int encodeStatus;
        public int orderSide;
        public String spreadName;
        public String buySymbol;
        public String sellSymbol;
        public String buySymbolDisplay;
        public String sellSymbolDisplay;
        public BigDecimal entrustPrice;
    }

    public static class SupplementalVo extends InfoAndMarket {
        public boolean emailVerified;

        public boolean isEmailVerified() {
            return emailVerified;
        }
    }
}
