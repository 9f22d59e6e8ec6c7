/*
 * Describes one order record as public serializable fields, mostly strings and BigDecimals, with
 * extra IPO, option, fractional and multi-leg details. Direction and status arrive as string
 * codes, and the query methods test them against literal values: isBuy reads EntrustBs, while
 * isComplete, isCompletePartly, isFailed and isModifiable read the EntrustStatus field. isIpoOpen
 * instead reads the int ipoStatusStr. The nested EntrustStatus class names the same status strings
 * as instance fields, and ExpireOrder describes an option expiry, exercise or performance record,
 * mapping its recordType to a string resource for display.
 */
package com.evtedex.commonlib.model.account;

import android.content.Context;
import android.util.SparseIntArray;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.option.SubOrderMultiLeg;
import com.evtedex.commonlib.model.trade.OrderPeriod;
import com.evtedex.commonlib.utils.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Description: 委托实体
 */

public class EntrustModel implements Serializable {

    //买卖方向
    public String EntrustBs;
    //委托时间
    public String EntrustTime;
    //委托类型
    public String EntrustType;
    //委托原因
    public String EntrustProp;
    //委托状态
    public String EntrustStatus;
    public String MarketCap;
    public String RealStatus;

    //委托价格
    public BigDecimal EntrustPrice;
    //委托数量
    public BigDecimal EntrustAmount;

    //成交时间
    public String BusinessTime;

    //证券代码
    public String Symbol;
    //中文名称
    public String ChineseName;
    public String Name; // entrust 时候的产品名称
    //成交价格
    public BigDecimal BusinessPrice;
    //成交数量
    public BigDecimal BusinessAmount;
    //成交金额
    public BigDecimal OccurBalance;
    //委托编号
    public String EntrustNo;
    //申请编号
    public String ReportNo;
    //撤单标志
    public String WithdrawFlag;
    //证券代码id 数据接口需要
    public String SymbolId;
    //成交编号
    public BigDecimal BusinessNo;
    //成交金额
    public BigDecimal BusinessBalance;
    //发生金额
    public BigDecimal OccurAmount;
    //总的委托金额，有的和委托金额是不一样的，比如期权组合，这里有总额，而期权单体还是单体价格
    public BigDecimal TotalPrice;

    public BigDecimal Commissions;
    //是否可以改单
    public boolean canModify;
    // 证券类型 stocktype
    public String StockType;
    // 股票账户
    public String StockAccount;
    //本地序列号
    public String SerialNo;
    //refuseMsg
    public String refuseMessage;
    public String ReportTime;// 申报时间
    public BigDecimal displayAmount;
    public String ExchangeCode;
    public boolean needReconfirm;// 需要本人授权
    //多交易单
    public boolean multiOrder;
    /**
     * Uses ORDER_TYPE_IPO (1) or ORDER_TYPE_MULTILEG (2).
     */
    public int entrustOrderType; //委托类型，ipo，multiLeg。
    public BigDecimal StopPrice;
    public String optionType; //PUT
    public String originalSymbol;

    public String ClientOrderId;
    public String oriClientOrderId;
    public String modifyTime;
    public Integer pledgeType;

    public List<SubOrderMultiLeg> subOrderList; // 子订单

    public boolean option;  // 是否是期权交易

    //underlying  标的代码
    public String underlying;



    /**
     * P_IPO
     */
    // 订单类型
    public String ipoOrderType;
    // ipo 状态 1 已报意向 2 已排队 3 待成交 4 已成交 5 取消 10 待借款
    public int ipoStatusStr;
    //ipo 页面来源
    public int ipoPage = 2;




    //用于header标签显示
    public int HeaderType;
    /**
     * Holds one of the TAG_* codes, 1 through 9.
     */
    public int tagType;
    /**
     * Holds FRACTION_TYPE_NUM (0) or FRACTION_TYPE_PRICE (1).
     */
    public int fractionsType;
    public boolean AllowExtHrsFill;//委托筛选时是否支持昼夜盘
    public boolean isShare;
    public boolean isShowHead;//是否显示日期
    public String fractionsApexStatus;
    public static final int FRACTION_TYPE_NUM = 0;
    public static final int FRACTION_TYPE_PRICE = 1;

    /**
     * Values for the int ipoStatusStr; codes 6 to 9 have no constant.
     */
    public static final int IPO_STATUS_UNREPORTED = 0;//未提交
    public static final int IPO_STATUS_INTENT_PLACED = 1;//已报意向
    public static final int IPO_STATUS_PLACED = 2;//已排队
    public static final int IPO_STATUS_PROCESSING = 3;//待成交
    public static final int IPO_STATUS_FILLED = 4;//已成交
    public static final int IPO_STATUS_CANCELLED = 5;// 取消
    public static final int IPO_STATUS_BORROWING = 10;//待借款
    /**
     * Codes for tagType; IPO is 3 and buy-in 4, so the listing order here is not numeric.
     */
    public static final int TAG_TYPE_EXERCISE = 1;
    public static final int TAG_TYPE_PERFORMANCE = 2;
    public static final int TAG_TYPE_BUY_IN = 4;
    public static final int TAG_TYPE_IPO = 3;
    public static final int TAG_MULTI_EXPIRE = 5;
    public static final int TAG_REORG = 6;
    public static final int TAG_UNIT_CONVERT = 7;
    public static final int TAG_REWARDS = 8;
    public static final int TAG_PENNY_FOR_LOT = 9;

    public static final int ORDER_TYPE_IPO = 1;
    public static final int ORDER_TYPE_MULTILEG = 2;
    /**
     * Same number as the "14" IN_MODIFY status string, but held as an int.
     */
    public static final int ENTRUST_IN_MODIFY = 14;

    /**
     * Open means intent placed 1, queued 2 or awaiting fill 3; unreported 0, filled 4, cancelled 5
     * and borrowing 10 all return false.
     */
    public boolean isIpoOpen() {
        return ipoStatusStr == IPO_STATUS_INTENT_PLACED || ipoStatusStr == IPO_STATUS_PLACED ||
                ipoStatusStr == IPO_STATUS_PROCESSING;
    }
    /**
     * Status codes held as instance fields, so each read needs an instance, such as new
     * EntrustStatus().WITHDRAW; no code "5" is defined.
     */
    public static class EntrustStatus {

        public String NOT_REPORTED = "0"; //  未报
        public String WAITING_REPORTED = "1"; //  待报
        public String REPORTED = "2"; //  已报
        public String REPORTED_PENDING_WITHDRAWAL = "3"; //  已报待撤
        public String PARTIALLY_PENDING_WITHDRAWAL = "4"; //  部成未撤
        public String WITHDRAW = "6"; // 已撤
        public String PARTIAL_DEAL = "7";
        public String COMPLETED = "8"; //  已成
        public String DISUSE = "9"; // 废单
        public String BORROWING = "10"; //  待借款
        public String OPTION_EXPIRE = "11";//期权到期
        public String OPTION_PERFORMANCE = "12";//期权履约
        public String OPTION_EXERCISE = "13";//期权行权
        public String IN_MODIFY = "14";//修改中

    }


    public BigDecimal outPackageAmount;
    public int inPackageAmount;
    public BigDecimal platformFee;
    public BigDecimal outPackageCommission;
    public BigDecimal overnightTransactionFee;

    public String esName ;//英文名

    public String twName ;//中文繁体名

    public BigDecimal optionOrf;

    public boolean ForceLiqui;
    public boolean cancelStatus;

    public List<ExpireOrder> expireOrderList;
    public String spreadName;

    public boolean canCopy; //是否可复制
    public boolean canViewDetails; //是否可查看详情

    @OrderPeriod
    public Integer orderTradingPeriod;

    public String commPerContract;

    public String held;

    public String InitDate;

    public int index;
    public BigDecimal fractionsQuantity;

    public String TimeInForce;

    public String RealType;

    public String PositionStr;


    public String cancelTime; //取消时间

    public boolean fractions;// 零股

    /**
     * Buy-side directions are "1", "4", "5" and "8"; any other EntrustBs value returns false.
     */
    public boolean isBuy() {
        return StringUtil.isEqualOr(EntrustBs, "1", "4", "5", "8");
    }


    // 是否完成 (7 部分成交, 8 已成)
    public boolean isComplete() {
        // The simple name EntrustStatus here means the String field, not the nested class, because
        // Java picks a variable over a type when a name could be either.
        return StringUtil.isEqual("7", EntrustStatus) ||
                StringUtil.isEqual("8", EntrustStatus);
    }

    // 是否部分成交
    public boolean isCompletePartly() {
        return StringUtil.isEqual("7", EntrustStatus);
    }

    // 是否成交失败 (9 废单)
    public boolean isFailed() {
        // Only "9" counts; a withdrawn "6" order is not treated as failed.
        return StringUtil.isEqual("9", EntrustStatus);
    }


    // 是否可以修改
    public boolean isModifiable() {
        // Changes are allowed for codes 0 to 4, borrowing 10 and in-modify 14; for example a
        // partial fill "7", a filled "8" or a withdrawn "6" order returns false.
        return StringUtil.isEqual("0", EntrustStatus)
                || StringUtil.isEqual("1", EntrustStatus)
                || StringUtil.isEqual("2", EntrustStatus)
                || StringUtil.isEqual("3", EntrustStatus)
                || StringUtil.isEqual("4", EntrustStatus)
                || StringUtil.isEqual("10", EntrustStatus)
                || StringUtil.isEqual("14", EntrustStatus);
    }

    /**
     * Record of an option expiry, exercise or performance carried in expireOrderList; recordType
     * selects the label text.
     */
    public static class ExpireOrder implements Serializable {

        //4:期权失效处理;5:期权行权;13:期权履约
        public static final int TYPE_EXERCISE = 5;
        public static final int TYPE_EXPIRE = 4;
        public static final int TYPE_PERFORMANCE = 13;
        public int recordType;
        public String symbol;
        public String EntrustBs; // 买卖方向, string
        public BigDecimal fillAmount;

        /**
         * Static map shared by all instances and filled once when the class loads; keys are
         * recordType codes, values are string resource ids.
         */
        private static final SparseIntArray typeTextIds = new SparseIntArray();

        static {
            typeTextIds.put(TYPE_EXERCISE, R.string.tag_type_exercise);
            typeTextIds.put(TYPE_PERFORMANCE, R.string.tag_type_performance);
            typeTextIds.put(TYPE_EXPIRE, R.string.tag_type_expire);
        }

        /**
         * Unknown record types fall back to R.string.account_default, so a recordType of 0 shows
         * that default text rather than failing.
         */
        public String getTypeText(Context context) {
            return context.getString(typeTextIds.get(recordType, R.string.account_default));
        }

        /**
         * Narrower than the outer isBuy: only "5" and "8" count, so an EntrustBs of "1" or "4"
         * returns false here.
         */
        public boolean isBuy() {
            return StringUtil.isEqualOr(EntrustBs, "5", "8");
        }
    }

    public String spreadType;

}
