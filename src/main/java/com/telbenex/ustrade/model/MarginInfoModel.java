package com.telbenex.ustrade.model;

/**
 * Request of the option margin info.
 */
public class MarginInfoModel {
    public String symbol;
    public String orderSide;
    public String orderNumber;
}
