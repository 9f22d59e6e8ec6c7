package com.evtedex.transfer.model;

import java.io.Serializable;

/**
 * The clearing firm's bank account that wires and ACH deposits are sent to.
 */
public class ApexBankInfo implements Serializable {
    public String transferBankName;
    public String transferBankAddress;
    public String transferAbaCode;
    public String transferSwiftCode;
    public String transferBeneficiaryName;
    public String transferBeneficiaryAccount;
    public String transferBeneficiaryAddress;
    public String postScript;
}
