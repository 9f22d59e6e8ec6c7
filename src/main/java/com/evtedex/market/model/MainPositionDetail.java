/*
 * Turns one CapitalSymbol position into display text: a title span, an amount string and a list of
 * value/label rows, each colored by sign or by the configured colors. makeData must run first; it
 * stores the symbol and then calls makeTitle and makePositionItemData in that order, and both read
 * mCapitalSymbol. getItemStringSpan formats every value and also writes the shared index field,
 * which the following initPositionDetailItem argument reads, so Java's left-to-right argument
 * evaluation ties the two together. Rows are appended to mPositionDetailItemList and never cleared
 * here, so each makeData call adds another full set.
 */
package com.evtedex.market.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CommonUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.market.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MainPositionDetail {

    /**
     * Title text built by makeTitle; null until makeData has run.
     */
    protected SpannableString spannableString;
    /**
     * Position being shown; set only by makeData and read by every builder below, so none of them
     * works before makeData.
     */
    protected CapitalSymbol mCapitalSymbol;

    /**
     * Rows in display order; each holds a value span (up), a label span (down) and the offset
     * where the label's unit text starts.
     */
    protected List<PositionDetailItem> mPositionDetailItemList = new ArrayList<>();

    protected boolean isOption;
    /**
     * Scratch value rewritten by each getItemStringSpan call: the offset where the unit text
     * begins, or null when no unit was added. Row builders build the label span last, so the index
     * they pass on is the label's offset, which is 0 for a plain label.
     */
    protected Integer index;
    //配置颜色
    protected int upColor, helpcolor, defaultColor;
    /**
     * Color for non-zero values that CommonUtility.isChangeUp does not report as rising; a zero
     * value uses helpcolor instead.
     */
    private int downColor;

    /**
     * Stays "" for amountType 3, 4 and unlisted types, because makeTitle sets it only for types 0,
     * 1 and 2.
     */
    protected String numStr = "";// 数量数据津总
    private boolean showMoreIcon = true;
    /**
     * Absolute text size applied to the unit part of each span.
     */
    private int textSize;

    public MainPositionDetail(int upColor, int downColor, int helpcolor, int defaultColor, boolean isOption, int textSize) {
        this.upColor = upColor;
        this.downColor = downColor;
        this.helpcolor = helpcolor;
        this.defaultColor = defaultColor;
        this.isOption = isOption;
        this.textSize = textSize;
    }

    /**
     * Market value row: the TradeUtils market string in defaultColor over the market label. The
     * label span is built last, so the shared index holds its unit offset when it is read.
     */
    private PositionDetailItem buildMarketItem(Context context) {
        String marketStr = TradeUtils.getMarket(mCapitalSymbol.MarketCap, mCapitalSymbol.PositionType, mCapitalSymbol.amountType);
        SpannableString marketVal = new SpannableString(marketStr);
        marketVal.setSpan(new ForegroundColorSpan(defaultColor), 0,
                marketStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return initPositionDetailItem(marketVal,
                getItemStringSpan(null, "", context.getResources().getString(R.string.account_positionMarket), null, false, ""), index);
    }

    /**
     * Builds "(enable/current)" with each amount formatted by TradeUtils for the position type;
     * for example, amounts formatted as 100 and 300 give "(100/300)".
     */
    protected String getAvalideAmount(CapitalSymbol optionSymbol) {
        return String.format("(%s/%s)", TradeUtils.getAmount(optionSymbol.EnableAmount, optionSymbol.PositionType),
                TradeUtils.getAmount(optionSymbol.CurrentAmount, optionSymbol.PositionType));
    }

    public CapitalSymbol getCapitalSymbol() {
        return mCapitalSymbol;
    }

    /**
     * Shorthand that shows "--" when the value is null.
     */
    protected SpannableString getItemStringSpan(BigDecimal bigValue, String slufZero, String unit, Integer color, boolean addupdownPigment) {
        return getItemStringSpan(bigValue, slufZero, unit, color, addupdownPigment, "--");
    }

    public String getNumStr() {
        return numStr;
    }

    public List<PositionDetailItem> getPositionDetailItemList() {
        return mPositionDetailItemList;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    protected PositionDetailItem initPositionDetailItem(SpannableString up, SpannableString down, Integer index) {
        PositionDetailItem positionDetailItem = new PositionDetailItem();
        positionDetailItem.up = up;
        positionDetailItem.down = down;
        positionDetailItem.index = index;
        return positionDetailItem;
    }

    public boolean isShowMoreIcon() {
        return showMoreIcon;
    }

    /**
     * The symbol has to be stored before the title and the rows are built, since both read it.
     */
    public void makeData(CapitalSymbol capitalSymbol, Context context) {
        this.mCapitalSymbol = capitalSymbol;
        makeTitle(context);
        makePositionItemData(context);
    }

    /**
     * Appends the common rows (daily change, total income, cost price, daily percent, total rate),
     * then rows chosen by amountType. Values built with addupdownPigment are signed and colored by
     * sign; cost, margin and percent-of-position values are forced to defaultColor.
     */
    protected void makePositionItemData(Context context) {
        mPositionDetailItemList.add(initPositionDetailItem(
                getItemStringSpan(mCapitalSymbol.DailyChange, "", "", null, true),//当日收益
                getItemStringSpan(null, "", context.getResources().getString(R.string.dayincome_title), null, false, ""), index
        ));//当日收益
        //总收益
        if (mCapitalSymbol.alwaysWin) {
            SpannableString incomeVal = getItemStringSpan(mCapitalSymbol.IncomeBalance, "", "", null, true);
            // Passing upColor here colors only the empty value part (span 0 to 0), so the label
            // text gets its upColor from the next line.
            SpannableString incomeLabel = getItemStringSpan(null, null, context.getResources().getString(R.string.detail_zyk), upColor, false, "");
            incomeLabel.setSpan(new ForegroundColorSpan(upColor), 0, incomeLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPositionDetailItemList.add(initPositionDetailItem(incomeVal, incomeLabel, index));
        } else {
            mPositionDetailItemList.add(initPositionDetailItem(
                    getItemStringSpan(mCapitalSymbol.IncomeBalance, "", "", null, true),
                    getItemStringSpan(null, "", context.getResources().getString(R.string.detail_zyk), null, false, ""), index
            ));
        }

        mPositionDetailItemList.add(initPositionDetailItem(
                getItemStringSpan(mCapitalSymbol.CostPrice, "", "", defaultColor, false),
                getItemStringSpan(null, "", context.getResources().getString(R.string.detail_cbj), null, false, ""), index
        ));//成本价
        mPositionDetailItemList.add(initPositionDetailItem(
                getItemStringSpan(mCapitalSymbol.DailyPercentChange, "% ", "", null, true),
                getItemStringSpan(null, "", context.getResources().getString(R.string.position_todayincomepersent), null, false, ""), index
        ));//当日收益百分比
        if (mCapitalSymbol.alwaysWin) {
            // With a null value the never-loss text is shown through emptyText, colored upColor,
            // in place of a percentage.
            mPositionDetailItemList.add(initPositionDetailItem(
                    getItemStringSpan(null, "", "", upColor, false, context.getString(R.string.never_loss_money)),
                    getItemStringSpan(null, "", context.getResources().getString(R.string.js_handInRate2), null, false, ""), index
            ));
        } else {
            mPositionDetailItemList.add(initPositionDetailItem(
                    getItemStringSpan(mCapitalSymbol.PercentIncomeBalance, "%", "", null, true),
                    getItemStringSpan(null, "", context.getResources().getString(R.string.js_handInRate2), null, false, ""), index
            ));//总收益率
        }


        // Margin and position-percent rows appear only for a logged-in user whose accountType is
        // 3.
        boolean hasMarginRequirement = (AccountManager.getIns().getUserInfo() != null) && (AccountManager.getIns().getUserInfo().accountType == 3);

        // Each listed amountType adds the market row first. Type 1 adds margin only when
        // PositionType is 2, then the toBreakEven row. Types 0, 3 and 4 add margin and position
        // percent. Type 2 adds margin only. Other types add nothing more.
        switch (mCapitalSymbol.amountType) {
            case 1:
                mPositionDetailItemList.add(buildMarketItem(context));
                if (mCapitalSymbol.PositionType == 2 && hasMarginRequirement) {
                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.MarginRequirement, "", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.js_marginRequirement), null, false, ""), index
                    ));//保证金
                }

                mPositionDetailItemList.add(initPositionDetailItem(
                        getItemStringSpan(mCapitalSymbol.toBreakEven, "", "", defaultColor, false),
                        getItemStringSpan(null, "", context.getResources().getString(R.string.position_detail_option_point), null, false, ""), index
                ));
                break;
            case 0:
                mPositionDetailItemList.add(buildMarketItem(context));
                if (hasMarginRequirement) {
                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.MarginRequirement, "", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.js_marginRequirement), null, false, ""), index
                    ));//保证金

                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.PositionPercent, "%", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.position_persent), null, false, ""), index
                    ));
                }
                break;
            case 2:
                mPositionDetailItemList.add(buildMarketItem(context));
                if (hasMarginRequirement) {
                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.MarginRequirement, "", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.js_marginRequirement), null, false, ""), index
                    ));//保证金
                }
                break;
            case 3:
            case 4:
                mPositionDetailItemList.add(buildMarketItem(context));
                if (hasMarginRequirement) {
                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.MarginRequirement, "", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.js_marginRequirement), null, false, ""), index
                    ));//保证金

                    mPositionDetailItemList.add(initPositionDetailItem(
                            getItemStringSpan(mCapitalSymbol.PositionPercent, "%", "", defaultColor, false),
                            getItemStringSpan(null, "", context.getResources().getString(R.string.position_persent), null, false, ""), index
                    ));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the title, and for types 0, 1 and 2 the amount text, from amountType.
     */
    protected void makeTitle(Context context) {
        switch (mCapitalSymbol.amountType) {
            case 0:
                spannableString = new SpannableString(context.getString(R.string.position_equity));
                numStr = getAvalideAmount(mCapitalSymbol);
                return;
            case 1:
                spannableString = new SpannableString(isOption ? context.getString(R.string.market_single_leg) : mCapitalSymbol.displaySymbol);
                numStr = getAvalideAmount(mCapitalSymbol);
                return;
            case 3:
            case 4:
                if (mCapitalSymbol.buyLeg != null && mCapitalSymbol.sellLeg != null) {
                    // length marks the end of the buy part including its slash. For example, buy
                    // symbol A with amount text (1/2) gives "A(1/2)/", so length is 7. The span
                    // from 0 to 6 then colors "A(1/2)" and leaves the slash uncolored.
                    String showStr = mCapitalSymbol.buyLeg.displaySymbol + getAvalideAmount(mCapitalSymbol.buyLeg) + "/";
                    int length = showStr.length();
                    showStr += mCapitalSymbol.sellLeg.displaySymbol + getAvalideAmount(mCapitalSymbol.sellLeg);
                    spannableString = new SpannableString(showStr);
                    ForegroundColorSpan foregroundColorSpan;
                    foregroundColorSpan = new ForegroundColorSpan(helpcolor);
                    if (isOption) {
                        spannableString.setSpan(foregroundColorSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else {
                    spannableString = new SpannableString(mCapitalSymbol.displaySymbol);
                }
                return;
            case 2:
                // With a leg missing, falls back to the position's own symbol and amounts.
                if (mCapitalSymbol.buyLeg == null || mCapitalSymbol.sellLeg == null) {

                    spannableString = new SpannableString(mCapitalSymbol.displaySymbol);
                    numStr = getAvalideAmount(mCapitalSymbol);
                    return;
                }
                if (isOption) {
                    String showStr = mCapitalSymbol.buyLeg.displaySymbol + getAvalideAmount(mCapitalSymbol.buyLeg) + "/";
                    int length = showStr.length();
                    showStr += mCapitalSymbol.sellLeg.displaySymbol + getAvalideAmount(mCapitalSymbol.sellLeg);
                    spannableString = new SpannableString(showStr);
                    // isBuyLegOption picks which leg gets helpcolor: true colors the sell part
                    // from length to the end, false colors the buy part before the slash. A null
                    // value leaves the title uncolored.
                    if (mCapitalSymbol.isBuyLegOption != null) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(helpcolor);
                        if (mCapitalSymbol.isBuyLegOption) {
                            spannableString.setSpan(foregroundColorSpan, length, showStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            if (length <= showStr.length()) {
                                spannableString.setSpan(foregroundColorSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    }

                } else {//非展开
                    // Collapsed form: leg symbols only, with the whole position's amounts put in
                    // numStr.
                    spannableString = new SpannableString(mCapitalSymbol.buyLeg.displaySymbol + "/" + mCapitalSymbol.sellLeg.displaySymbol);
                    numStr = getAvalideAmount(mCapitalSymbol);
                }

                return;
            default:
                spannableString = new SpannableString(mCapitalSymbol.displaySymbol);
                return;
        }
    }

    /**
     * Builds the value text followed by the unit. A null value shows emptyText with no suffix.
     * Otherwise the value is split-formatted, signed when addupdownPigment is set, and suffixed by
     * slufZero if that is non-empty. The color is helpcolor for zero, or upColor or downColor by
     * isChangeUp, and a non-null color overrides both.
     */
    protected SpannableString getItemStringSpan(BigDecimal bigValue, String slufZero, String unit, Integer color, boolean addupdownPigment, String emptyText) {
        // Reset so that a call without a unit leaves index null rather than the previous call's
        // offset.
        index = null;
        int closeColor = helpcolor;

        String valueStr = emptyText;
        if (bigValue != null) {
            valueStr = addupdownPigment ? BigDecimalUtility.withSignAndSplit(bigValue) : BigDecimalUtility.toSplitString(bigValue);
            //根据大小判断涨跌
            if (bigValue.compareTo(BigDecimal.ZERO) == 0) {
                closeColor = helpcolor;
            } else {
                closeColor = CommonUtility.isChangeUp(bigValue) ? upColor : downColor;
            }
            if (StringUtil.isNotEmpty(slufZero)) {
                valueStr += slufZero;
            }
        }
        if (color != null) {
            closeColor = color;
        }

        // The foreground color covers only the value text, and the unit gets the size span
        // instead. Example: value text "--" and unit "Cost" give startUnitPos 2, color on 0 to 2,
        // size on 2 to 6, and index 2.
        int startUnitPos = valueStr.length();
        valueStr = valueStr + unit;

        SpannableString closeStr = new SpannableString(valueStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(closeColor);
        closeStr.setSpan(foregroundColorSpan, 0, startUnitPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (StringUtil.isNotEmpty(unit)) {
            closeStr.setSpan(new AbsoluteSizeSpan(textSize), startUnitPos, closeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = startUnitPos;
        }
        return closeStr;
    }


}
