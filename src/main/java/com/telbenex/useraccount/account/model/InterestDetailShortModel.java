package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Short-sale interest of one date: the total and the rows per symbol.
 */
public class InterestDetailShortModel implements Serializable {
    public BigDecimal totalInterest;
    public List<Item> detailList;

    public static class Item implements Serializable {
        public String time;
        public String symbol;
        public BigDecimal shares;
        public BigDecimal collateral;
        public BigDecimal rate;
        public BigDecimal interest;
    }
}
