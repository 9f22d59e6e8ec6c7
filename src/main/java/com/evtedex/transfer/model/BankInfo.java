package com.evtedex.transfer.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A bank account linked to the user's brokerage account for ACH.
 */
public class BankInfo implements Serializable {
    public int achInfoId;
    public String apexAccountId;
    public String fullName;
    public String bankName;
    public String bankAccount;
    public String routingNumber;
    /** 1 = checking, 2 = savings */
    public int accountType;
    /** Amount still allowed in today */
    public BigDecimal dailyInAmount;
    public boolean hasPlannedDeposit;
    public BigDecimal plannedDepositAmount;
}
