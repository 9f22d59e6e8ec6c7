package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One open margin call: its kind, the amount to cover and the date it is due.
 */
public class MarginCallModel implements Serializable {
    public String callType;
    public BigDecimal amount;
    public String dueDate;
}
