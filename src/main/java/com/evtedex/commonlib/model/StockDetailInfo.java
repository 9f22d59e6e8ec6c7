/*
 * A serializable snapshot of one stock's detail quote, refreshed in place by two update paths.
 * updateDetailData copies price, change, status and overnight fields from a StockSimpleDetaiInfo.
 * updateTempProtobuf merges a pushed StockDetailProto message field by field through
 * ProtobufParseUtil, passing each current value along with it. updatePlateData changes nothing and
 * only reports whether a simple update carries a PA price. Every update writes into the same
 * public fields, so a later call overwrites what an earlier one set, and each boolean result tells
 * the caller whether the input was applied.
 */
package com.evtedex.commonlib.model;

import com.evtedex.commonlib.webstocket.utils.ProtobufParseUtil;
import com.evtedex.transformer.websocket.api.proto.StockDetailProto;

import java.io.Serializable;
import java.math.BigDecimal;

public class StockDetailInfo implements Serializable {

    /**
     * Trading-period codes. The values run 1, 2, 3 and then 5; no code 4 is defined here.
     */
    public static final int TRADE_PRE = 1;
    public static final int TRADE_ON = 2;
    public static final int TRADE_AFTER = 3;
    public static final int TRADE_OVERNIGHT = 5;

    // spac 数据 status 值
    public static final int SPAC_PRE_IPO = 1;
    public static final int SPAC_PRE_DEAL = 2;
    public static final int SPAC_PRE_LIVE_DEAL = 3;
    public static final int SPAC_PRE_CLOSED_DEAL = 4;


    public String Message;
    public String Date;
    public String Time;
    public BigDecimal Last;
    public BigDecimal Open;
    public BigDecimal PreviousClose;
    public BigDecimal Equity;
    public BigDecimal LIQUI;
    public BigDecimal High;
    public BigDecimal Low;
    public BigDecimal Volume;
    public BigDecimal Amount;
    public BigDecimal PE;
    public BigDecimal ChangeFromPreviousClose;
    public BigDecimal PercentChangeFromPreviousClose;
    public BigDecimal MarketCap;
    public BigDecimal shareClassMarketCap;
    public BigDecimal High52Weeks;
    public BigDecimal Low52Weeks;
    public BigDecimal TrnoverRate;
    /**
     * No method here sets TradingStatus, Name, Currency or the exchange fields; they keep whatever
     * the object was built with.
     */
    public TradingStatusEnum TradingStatus;
    public String Name;
    public String ChineseName;
    public String Currency;
    public String ExchangeCode;
    public String ExchangeName;
    /**
     * Defaults to -1 rather than null. updateTempProtobuf calls Type.intValue(), so Type must be
     * non-null whenever a push is merged.
     */
    public Integer Type = -1;
    public Integer StockType;
    public String Symbol;
    public BigDecimal HighLimit;
    public BigDecimal LowerLimit;
    public BigDecimal LastYearRatio;
    public BigDecimal AverageOf30;
    public BigDecimal currentSharePrice;
    public BigDecimal BVPS;
    public BigDecimal EPS;
    public BigDecimal PS;
    public BigDecimal TrailingTwelveMonths;
    public BigDecimal PB;
    public BigDecimal DPS;
    public BigDecimal nav;
    public BigDecimal avgDailyTradingVolume;
    public BigDecimal shortRatio;
    public String shortRatioUpdateTime;
    public BigDecimal dividendYield;
    public String leverageFactor;
    public BigDecimal expenseRatio;

    /**
     * The overnight flag, overnightTime and overnightVolume are not set by any method in this
     * class.
     */
    public boolean overnight;
    public BigDecimal overnightPrice;
    public BigDecimal overnightChangeFromDayClose;
    public BigDecimal overnightPercentChangeFromDayClose;
    public String overnightTime;
    public String overnightExchangeShortName;
    public BigDecimal overnightVolume;

    public String lastExchangeShortName;

    public BigDecimal ipoProceeds;

    public BigDecimal dealSize;

    public String ipoDate;

    public String ipoDateStr;

    public String cashInTrust;

    public String tevIpoRate;

    public String remainingTenor;

    public String ytm;

    /**
     * Lower-case status is separate from the upper-case Status declared after toString.
     * updateDetailData copies both, and toString prints both.
     */
    public Integer status;      // spac 状态
    public String redeemed;     //赎回返还
    public String esName;
    public String twName;
    public String closingDate;

    public String marginInterestRate;   //保证金利息利率信息

    /**
     * sellShort starts true and fractions starts false. Of the two, only fractions is refreshed,
     * by updateTempProtobuf.
     */
    public boolean sellShort = true;   //是否支持卖空

    public boolean fractions;  //是否支持碎股

    /*pa的数据字段*/
    public int PATradingPeriod = 2;
    /**
     * The PA fields start here. PATradingPeriod, just above, defaults to 2, the same value as
     * TRADE_ON, until a push replaces it.
     */
    public BigDecimal PAPrice;
    public BigDecimal PAChangeFromDayClose;
    public BigDecimal PAPercentChangeFromDayClose;
    public BigDecimal PAVolume;
    public String PATime;
    public String paExchangeShortName;


    @Override
    public String toString() {
        return "StockDetailInfo{" +
                "Message='" + Message + '\'' +
                ", Last=" + Last +
                ", ChangeFromPreviousClose=" + ChangeFromPreviousClose +
                ", PercentChangeFromPreviousClose=" + PercentChangeFromPreviousClose +
                ", Date='" + Date + '\'' +
                ", PE=" + PE +
                ", TrnoverRate=" + TrnoverRate +
                ", TradingStatus=" + TradingStatus +
                ", Time='" + Time + '\'' +
                ", Open=" + Open +
                ", PreviousClose=" + PreviousClose +
                ", High=" + High +
                ", Low=" + Low +
                ", High52Weeks=" + High52Weeks +
                ", Low52Weeks=" + Low52Weeks +
                ", Amount=" + Amount +
                ", MarketCap=" + MarketCap +
                ", shareClassMarketCap=" + shareClassMarketCap +
                ", Volume=" + Volume +
                ", Name='" + Name + '\'' +
                ", ChineseName='" + ChineseName + '\'' +
                ", Currency='" + Currency + '\'' +
                ", Type=" + Type +
                ", StockType=" + StockType +
                ", Symbol='" + Symbol + '\'' +
                ", HighLimit=" + HighLimit +
                ", LowerLimit=" + LowerLimit +
                ", LastYearRatio=" + LastYearRatio +
                ", AverageOf30=" + AverageOf30 +
                ", LIQUI=" + LIQUI +
                ", currentSharePrice=" + currentSharePrice +
                ", BVPS=" + BVPS +
                ", EPS=" + EPS +
                ", PS=" + PS +
                ", TrailingTwelveMonths=" + TrailingTwelveMonths +
                ", PB=" + PB +
                ", Equity=" + Equity +
                ", DPS=" + DPS +
                ", nav=" + nav +
                ", avgDailyTradingVolume=" + avgDailyTradingVolume +
                ", shortRatio=" + shortRatio +
                ", PATradingPeriod=" + PATradingPeriod +
                ", PAPrice=" + PAPrice +
                ", PAChangeFromDayClose=" + PAChangeFromDayClose +
                ", PAPercentChangeFromDayClose=" + PAPercentChangeFromDayClose +
                ", PAVolume=" + PAVolume +
                ", PATime='" + PATime + '\'' +
                ", Status=" + Status +
                ", status=" + status +
                ", tradingHalted=" + tradingHalted +
                ", sellShort=" + sellShort +
                ", marginInterestRate='" + marginInterestRate + '\'' +
                ", shortRatioUpdateTime='" + shortRatioUpdateTime + '\'' +
                ", dividendYield=" + dividendYield +
                ", leverageFactor='" + leverageFactor + '\'' +
                ", expenseRatio=" + expenseRatio +
                ", lastExchangeShortName='" + lastExchangeShortName + '\'' +
                ", paExchangeShortName='" + paExchangeShortName + '\'' +
                ", fractions=" + fractions +
                '}';
    }

    /**
     * Declared after toString but still in scope there, since field order does not limit use
     * inside methods.
     */
    public Integer Status;

    /**
     * Set only by updateDetailData.
     */
    public boolean tradingHalted;


    /**
     * 更新实时的简单数据
     *
     * @param info
     */
    public boolean updateDetailData(StockSimpleDetaiInfo info) {
        // Nothing changes unless info and info.Last are both non-null. The fields are then
        // assigned directly, so a null in info clears the stored value, and the method returns
        // true.
        boolean isSucess = false;
        if (null != info) {
            if (null != info.Last) {
                Date = info.Date;
                Time = info.Time;
                Last = info.Last;
                // The simple model names these stockChange and stockPercentChange; they feed the
                // previous-close change fields.
                ChangeFromPreviousClose = info.stockChange;
                PercentChangeFromPreviousClose = info.stockPercentChange;
                Status = info.Status;
                status = info.status;
                tradingHalted = info.tradingHalted;

                // Only the overnight price, its two changes and the exchange short name are
                // copied.
                overnightPrice = info.overnightPrice;
                overnightChangeFromDayClose = info.overnightChangeFromDayClose;
                overnightPercentChangeFromDayClose = info.overnightPercentChangeFromDayClose;
                overnightExchangeShortName = info.overnightExchangeShortName;

                isSucess = true;
            }
        }
        return isSucess;
    }

    /**
     * 判断简单数据是否带有盘前盘后价格
     *
     * @param info
     */
    public boolean updatePlateData(StockSimpleDetaiInfo info) {
        // Reads only info.paPrice and writes no field. It returns true just when info and its
        // paPrice are both non-null.
        boolean isSucess = false;
        if (null != info) {
            if (null != info.paPrice) {
                isSucess = true;
            }
        }
        return isSucess;
    }


    /**
     * 使用推送的详情数据更新
     *
     * @param socketStockDetail
     */
    public boolean updateTempProtobuf(StockDetailProto.StockDetail socketStockDetail) {
        boolean issucess = false;
        // Compares by reference with the protobuf default-instance singleton, so only that shared
        // empty instance and null are turned away.
        if (socketStockDetail != null && socketStockDetail != StockDetailProto.StockDetail.getDefaultInstance()) {
            // Each field is passed with its current value, so ProtobufParseUtil decides per field
            // what the pushed value replaces.
            Symbol = ProtobufParseUtil.getProtobufValue(socketStockDetail.getSymbol(), Symbol);
            Equity = ProtobufParseUtil.getProtobufValue(socketStockDetail.getEquity(), Equity);
            LIQUI = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLiqui(), LIQUI);
            HighLimit = ProtobufParseUtil.getProtobufValue(socketStockDetail.getHighLimit(), HighLimit);
            LowerLimit = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLowerLimit(), LowerLimit);
            AverageOf30 = ProtobufParseUtil.getProtobufValue(socketStockDetail.getAverageOf30(), AverageOf30);
            PE = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPe(), PE);
            PB = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPb(), PB);
            nav = ProtobufParseUtil.getProtobufValue(socketStockDetail.getNav(), nav);
            avgDailyTradingVolume = ProtobufParseUtil.getProtobufValue(socketStockDetail.getAvgDailyTradingVolume(), avgDailyTradingVolume);
            shortRatio = ProtobufParseUtil.getProtobufValue(socketStockDetail.getShortRatio(), shortRatio);
            dividendYield = ProtobufParseUtil.getProtobufValue(socketStockDetail.getDividendYield(), dividendYield);
            leverageFactor = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLeverageFactor(), leverageFactor);

            Last = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLast(), Last);
            ChangeFromPreviousClose = ProtobufParseUtil.getProtobufValue(socketStockDetail.getChangeFromPreviousClose(), ChangeFromPreviousClose);
            PercentChangeFromPreviousClose = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPercentChangeFromPreviousClose(), PercentChangeFromPreviousClose);
            Date = ProtobufParseUtil.getProtobufValue(socketStockDetail.getDate(), Date);
            Time = ProtobufParseUtil.getProtobufValue(socketStockDetail.getTime(), Time);
            Open = ProtobufParseUtil.getProtobufValue(socketStockDetail.getOpen(), Open);
            PreviousClose = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPreviousClose(), PreviousClose);
            High = ProtobufParseUtil.getProtobufValue(socketStockDetail.getHigh(), High);
            Low = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLow(), Low);
            High52Weeks = ProtobufParseUtil.getProtobufValue(socketStockDetail.getHigh52Weeks(), High52Weeks);
            Low52Weeks = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLow52Weeks(), Low52Weeks);
            MarketCap = ProtobufParseUtil.getProtobufValue(socketStockDetail.getMarketCap(), MarketCap);
            Volume = ProtobufParseUtil.getProtobufValue(socketStockDetail.getVolume(), Volume);
            Amount = ProtobufParseUtil.getProtobufValue(socketStockDetail.getAmount(), Amount);
            TrnoverRate = ProtobufParseUtil.getProtobufValue(socketStockDetail.getTrnoverRate(), TrnoverRate);
            ChineseName = ProtobufParseUtil.getProtobufValue(socketStockDetail.getChineseName(), ChineseName);
            // The boxed Type is unboxed for the call, and the int result is boxed back.
            Type = ProtobufParseUtil.getProtobufValue(socketStockDetail.getType(), Type.intValue());
            expenseRatio = ProtobufParseUtil.getProtobufValue(socketStockDetail.getExpenseRatio(), expenseRatio);

            shareClassMarketCap = ProtobufParseUtil.getProtobufValue(socketStockDetail.getShareClassMarketCap(), shareClassMarketCap);
            lastExchangeShortName = ProtobufParseUtil.getProtobufValue(socketStockDetail.getLastExchangeShortName(), lastExchangeShortName);
            marginInterestRate = ProtobufParseUtil.getProtobufValue(socketStockDetail.getMarginInterestRate(), marginInterestRate);
            fractions = ProtobufParseUtil.getProtobufValue(socketStockDetail.getFractions(), fractions);


            // The PA fields are merged the same way, including the trading period.
            PATradingPeriod = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaTradingPeriod(), PATradingPeriod);
            PAPrice = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaPrice(), PAPrice);
            PAChangeFromDayClose = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaChangeFromDayClose(), PAChangeFromDayClose);
            PAPercentChangeFromDayClose = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaPercentChangeFromDayClose(), PAPercentChangeFromDayClose);
            PAVolume = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaVolume(), PAVolume);
            PATime = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaTime(), PATime);
            paExchangeShortName = ProtobufParseUtil.getProtobufValue(socketStockDetail.getPaExchangeShortName(), paExchangeShortName);

            // Returns true once the message passes the check, whether or not any field actually
            // changed.
            issucess = true;
        }
        return issucess;
    }
}
