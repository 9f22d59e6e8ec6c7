package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One dividend payment of one symbol.
 */
public class InterestModel implements Serializable {
    public String symbol;
    public String name;
    public BigDecimal amount;
    public String time;
}
