/*
 * A serializable holder of public configuration values: text settings, feature switches, and
 * BigDecimal amounts, fees and rates. No logic here reads or checks them.
 */
package com.evtedex.commonlib.model.smart;

import java.io.Serializable;
import java.math.BigDecimal;

public class SmartConfig implements Serializable {
    public String lines;
    public String prolines;
    public String defaultCountryCode;

    public String achBankAccountType;

    public BigDecimal achMaxInComingAmount;
    /**
     * Some amounts start with built-in defaults, such as 50000 here and 30 for the overdraw fee,
     * and keep them unless they are assigned. Every BigDecimal field without an initializer starts
     * as null, so readers must handle null.
     */
    public BigDecimal achMaxWithdrawAmount = new BigDecimal(50000);
    public BigDecimal achOverdrawFee = new BigDecimal(30);

    /**
     * RIAMinimumAmount and RIAMinimumAmountShow are separate fields with equal defaults, so either
     * can be assigned without changing the other.
     */
    public BigDecimal RIAMinimumAmount = new BigDecimal(10000);
    public BigDecimal RIAMinimumAmountShow = new BigDecimal(10000);

    public BigDecimal USAWireOutProcessFee = new BigDecimal(25);
    public BigDecimal RaPartiallyQuitLimit = new BigDecimal(100);

    public BigDecimal WireoutProcessFee = new BigDecimal(50);
    public BigDecimal RAMinAddAmountShow;
    public BigDecimal RAMinAddAmount;
    public BigDecimal RAMinLeftAmount;
    public BigDecimal debitBalance;

    public String KLineIndicator;
    public boolean FractionalRelease;
    public boolean OpenSpacPublicBeta;
    public String robotExecutionTime;

    public String shareBackgroundImages;


    public BigDecimal overnightTransactionFee;
    public BigDecimal optionContractsFee;
    public boolean RegularMarketExtHrsTradeSwitch;
    public BigDecimal fractionPlatformFeeRate;
    public BigDecimal fractionPlatformFeeMin;
    public BigDecimal platformFeeMaxRate;
    public BigDecimal platformFeeMin;
    public BigDecimal MIN_FRACTIONS_ORDER_TOTAL_PRICE;
    public BigDecimal platformFeeRatePerShare;

}
