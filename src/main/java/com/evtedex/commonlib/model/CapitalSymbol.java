/*
 * Holds the quote and, when the symbol is held, the position data of one symbol, on top of the
 * identity fields of MainCapitalSymbol. sync merges a loaded StockDetailInfo and a StockFlag into
 * the identity, quote and SPAC fields. updatePositionData overwrites the position fields from one
 * PositionModel. Both methods write Last and PercentChangeFromPreviousClose, so whichever runs
 * last decides those two values. A multi-leg combo reaches its legs through buyLeg and sellLeg,
 * which are CapitalSymbol objects themselves.
 */
package com.evtedex.commonlib.model;

import com.evtedex.commonlib.model.market.StockFlag;

import java.math.BigDecimal;

/**
 * 股票行情及持仓信息
 */
public class CapitalSymbol extends MainCapitalSymbol {

    public BigDecimal Last;
    public BigDecimal PreviousClose;
    public BigDecimal ChangeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;
    public String Currency;
    public TradingStatusEnum TradingStatus;

    // 盘前盘后
    public int PATradingPeriod = 2;
    public BigDecimal PAPrice;
    public BigDecimal PAChangeFromDayClose;
    public BigDecimal PAPercentChangeFromDayClose;
    public BigDecimal PAVolume;
    public String PATime;

    // 夜盘
    public BigDecimal overnightPrice;
    public BigDecimal overnightChangeFromDayClose;
    public BigDecimal overnightPercentChangeFromDayClose;
    public String overnightTime;

    // spac
    public boolean isSpac;
    public int bbaeSpacStage;

    // 持仓
    /**
     * 0 正股, 1 单腿期权, 2/3/4 多腿组合
     */
    public int amountType;
    public int PositionType;
    public String positionBizId;
    public BigDecimal CurrentAmount;
    public BigDecimal EnableAmount;
    public BigDecimal CostPrice;
    public BigDecimal MarketCap;
    public BigDecimal DailyChange;
    public BigDecimal DailyPercentChange;
    public BigDecimal IncomeBalance;
    public BigDecimal PercentIncomeBalance;
    public BigDecimal MarginRequirement;
    public BigDecimal PositionPercent;
    public BigDecimal toBreakEven;
    public BigDecimal lastAdjust;
    public BigDecimal lastPriceTheo;
    public boolean alwaysWin;

    // 期权组合
    public String underlying;
    /**
     * The legs are the same type as the combo, so each leg can carry its own quote and amounts.
     */
    public CapitalSymbol buyLeg;
    public CapitalSymbol sellLeg;
    public Boolean isBuyLegOption;

    public CapitalSymbol() {
    }

    /**
     * Sets only the three identity fields. Every quote and position field stays null, zero or
     * false until sync or updatePositionData runs; PATradingPeriod keeps its initial 2.
     */
    public CapitalSymbol(String symbol, String name, String stockType) {
        this.Symbol = symbol;
        this.Name = name;
        this.StockType = stockType;
    }

    /**
     * Takes the quote of a freshly loaded detail and the SPAC state of the symbol's flags; either
     * may be null. Names, type and exchange are kept when the detail has none.
     */
    public void sync(StockDetailInfo info, StockFlag flag) {
        // Identity fields are replaced only by non-null values, so a detail without a name keeps
        // the name already held.
        if (info != null) {
            if (info.Name != null) {
                Name = info.Name;
            }
            if (info.ChineseName != null) {
                ChineseName = info.ChineseName;
            }
            // Type is also kept when the detail sends -1; for example, a held Type of 5 stays 5
            // when info.Type is -1 or null.
            if (info.Type != null && info.Type != -1) {
                Type = info.Type;
            }
            if (info.ExchangeCode != null) {
                ExchangeCode = info.ExchangeCode;
            }
            if (info.ExchangeName != null) {
                ExchangeName = info.ExchangeName;
            }
            // The quote fields below are copied without a null check, so a null in the detail
            // clears the value held before.
            Last = info.Last;
            PreviousClose = info.PreviousClose;
            ChangeFromPreviousClose = info.ChangeFromPreviousClose;
            PercentChangeFromPreviousClose = info.PercentChangeFromPreviousClose;
            Currency = info.Currency;
            TradingStatus = info.TradingStatus;
            PATradingPeriod = info.PATradingPeriod;
            PAPrice = info.PAPrice;
            PAChangeFromDayClose = info.PAChangeFromDayClose;
            PAPercentChangeFromDayClose = info.PAPercentChangeFromDayClose;
            PAVolume = info.PAVolume;
            PATime = info.PATime;
            overnightPrice = info.overnightPrice;
            overnightChangeFromDayClose = info.overnightChangeFromDayClose;
            overnightPercentChangeFromDayClose = info.overnightPercentChangeFromDayClose;
            overnightTime = info.overnightTime;
        }
        // Without a flag, isSpac and bbaeSpacStage keep their previous values.
        if (flag != null) {
            isSpac = flag.isSpac;
            bbaeSpacStage = flag.bbaeSpacStage;
        }
    }

    /**
     * Copies one position of the symbol into this object.
     */
    public void updatePositionData(PositionModel model) {
        // model must not be null, because it is dereferenced at once. Symbol and displaySymbol are
        // replaced as well, so the object takes on the identity of the position's symbol.
        Symbol = model.symbol;
        displaySymbol = model.displayName;
        // Only the fields below are written. MarketCap, MarginRequirement, PositionType and the
        // other position fields keep what they held before.
        Last = model.Last;
        PercentChangeFromPreviousClose = model.PercentChangeFromPreviousClose;
        amountType = model.amountType;
        positionBizId = model.positionBizId;
        CurrentAmount = model.currentAmount;
        EnableAmount = model.enableAmount;
        CostPrice = model.costPrice;
        DailyChange = model.dailyChange;
        DailyPercentChange = model.dailyPercentChange;
        IncomeBalance = model.incomeBalance;
        PercentIncomeBalance = model.percentIncomeBalance;
        alwaysWin = model.alwaysWin;
    }
}
