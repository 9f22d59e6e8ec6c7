/*
 * A plain serializable coupon record that Gson fills by field name from the welfare list and
 * exchange responses.
 */
package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * One coupon in the welfare list.
 */
public class WelfareItem implements Serializable {
    public String id;
    public String title;
    public String description;
    public String expireDate;
    public int activityType;
    public int status;
}
