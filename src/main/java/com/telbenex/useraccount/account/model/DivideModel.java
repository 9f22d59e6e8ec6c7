package com.telbenex.useraccount.account.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Dividends paid on one date (yyyy-MM-dd), summed.
 */
public class DivideModel implements Serializable {
    public String time;
    public BigDecimal amount;
}
