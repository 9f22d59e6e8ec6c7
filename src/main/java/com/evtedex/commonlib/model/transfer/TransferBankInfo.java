package com.evtedex.commonlib.model.transfer;

import java.io.Serializable;

/**
 * The receiving bank of a wire withdrawal, filled in step by step (country, bank, city, branch).
 */
public class TransferBankInfo implements Serializable {
    public Country withDrawCountry;
    public Bank withDrawBank;
    public String bankName;
    public String bankCode;
    public String bankSwiftCode;
    public String bankProvince;
    public String bankCity;
    public WithdrawBranch withdrawBranch;

    public static class Country implements Serializable {
        public String code;
        public String name;
    }

    public static class Bank implements Serializable {
        public String name;
    }
}
