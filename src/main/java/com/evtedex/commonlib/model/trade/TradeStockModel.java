/*
 * Serializable bundle of everything a trade screen starts from: the instrument, its day, extended
 * and overnight quotes, the held amount, option details and the legs of a spread order.
 */
package com.evtedex.commonlib.model.trade;

import com.evtedex.commonlib.model.SpreadRatioRspModel;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The symbol and quote snapshot a trade screen opens with (extra "TRADE_STOCK_INFO").
 */
public class TradeStockModel implements Serializable {
    public String symbol;
    public String stockName;
    public String exchangeCode;
    public String stockType;
    public int tradeType;

    public BigDecimal Last;
    public BigDecimal changeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;
    /**
     * Starts at 2 rather than 0, so an instance filled without this field still carries 2 as its
     * extended-session period.
     */
    public int PATradingPeriod = 2;
    public BigDecimal PAPrice;
    public BigDecimal PAChangeFromDayClose;
    public BigDecimal PAPercentChangeFromDayClose;
    public int tradingPeriod;
    public boolean overnightSupported;
    public BigDecimal overnightPrice;
    public boolean needHandleQuote;

    // 持仓
    public BigDecimal EnableAmount;
    /**
     * Kept alongside EnableAmount as a separate BigDecimal; nothing here derives one from the
     * other.
     */
    public BigDecimal EnableAmountInt;
    public int positionType;

    // 期权
    public String optionType;
    public BigDecimal lastPriceTheo;

    // 组合单
    public String spreadType;
    public String spreadName;
    public String buyLegSymbol;
    public String sellLegSymbol;
    public String displayNameBuy;
    public String displayNameSell;
    public BigDecimal EntrustPrice;
    public BigDecimal EntrustAmount;
    public SpreadRatioRspModel orderCopyReuslt;
}
