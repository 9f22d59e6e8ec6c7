/*
 * Holds the fields of a wire-in instruction email: the remitter, beneficiary and bank details, the
 * SWIFT code and a postscript, keyed by account number.
 */
package com.evtedex.transfer.model;

/**
 * Request to mail the wire-in instructions to the user.
 */
public class WireSendEmail {
    public String accountNumber;
    public String remitterName;
    public String remitterAddress;
    public String beneficiaryAddress;
    public String beneficiaryName;
    public String beneficiaryAccount;
    public String bankAddress;
    public String bankName;
    public String swiftCode;
    public String postScript;

    /**
     * All ten parameters are Strings, so the compiler cannot catch swapped arguments. Callers must
     * follow this exact order, which puts the beneficiary address before the beneficiary name.
     */
    public WireSendEmail(String accountNumber, String remitterName, String remitterAddress,
                         String beneficiaryAddress, String beneficiaryName, String beneficiaryAccount,
                         String bankAddress, String bankName, String swiftCode, String postScript) {
        this.accountNumber = accountNumber;
        this.remitterName = remitterName;
        this.remitterAddress = remitterAddress;
        this.beneficiaryAddress = beneficiaryAddress;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryAccount = beneficiaryAccount;
        this.bankAddress = bankAddress;
        this.bankName = bankName;
        this.swiftCode = swiftCode;
        this.postScript = postScript;
    }
}
