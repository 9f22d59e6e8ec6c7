/*
 * A single choice on the trade page, pairing the name shown with the option value held in type.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * 交易页单选项：显示名与对应的选项值
 */
public class TradeSelectModel implements Serializable {

    public String name;
    public String type;

    public TradeSelectModel(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
