package com.evtedex.transfer.model;

/**
 * Request to unlink an ACH bank; the user retypes the bank account number.
 */
public class AchCancleModel {
    public String apexAccountId;
    public int achInfoId;
    public String userBankAccNum;

    public AchCancleModel(String apexAccountId, int achInfoId, String userBankAccNum) {
        this.apexAccountId = apexAccountId;
        this.achInfoId = achInfoId;
        this.userBankAccNum = userBankAccNum;
    }
}
