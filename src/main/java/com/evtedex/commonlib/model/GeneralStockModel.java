/*
 * One row of a ranking or plate list as the server sends it: identity, quote and trading status,
 * plus apply price, issue price and apply date for new-stock rows.
 */
package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 排行榜、板块列表中的一行
 */
public class GeneralStockModel implements Serializable {

    public String Symbol;
    public String Name;
    public String ChineseName;
    public String twName;
    public String esName;
    /**
     * StockType and Type are ints here, so a missing value reads as 0.
     */
    public int StockType;
    public int Type;
    public String ExchangeCode;
    public String Currency;
    public BigDecimal Last;
    public BigDecimal ChangeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;
    public TradingStatusEnum TradingStatus;
    /**
     * "up" 涨幅榜, 其他为跌幅榜; "new_symbol" 为新股
     */
    public String UpDown;
    public int stockRankingType;
    // 新股
    public BigDecimal ApplyPrice;
    public BigDecimal IssPrice;
    public String StrApplyDate;
}
