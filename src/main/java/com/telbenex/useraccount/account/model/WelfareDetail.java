package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * A coupon's details; activityType is copied from its list item.
 */
public class WelfareDetail implements Serializable {
    public String id;
    public String title;
    public String content;
    public String rule;
    public String expireDate;
    public int activityType;
}
