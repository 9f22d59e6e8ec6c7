package com.evtedex.transfer.model;

/**
 * One statement document of the account.
 */
public class StatementItem {
    public String name;
    public String date;
    public String url;
}
