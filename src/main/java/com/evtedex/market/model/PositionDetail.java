/*
 * Position detail variant that also stores a sort order and supplies its own makeTitle. For every
 * amountType, that makeTitle builds the same title and numStr as MainPositionDetail.makeTitle. The
 * rows still come from the base class's makePositionItemData, reached through makeData.
 */
package com.evtedex.market.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evtedex.market.R;

public class PositionDetail extends MainPositionDetail {
    /**
     * Sort order given at construction; -1 when the six-argument constructor is used.
     */
    private int sortOrder;

    public PositionDetail(int upColor, int downColor, int helpcolor, int defaultColor, boolean isOption, int textSize) {
        super(upColor, downColor, helpcolor, defaultColor, isOption, textSize);
        sortOrder = -1;
    }

    public PositionDetail(int upColor, int downColor, int helpcolor, int defaultColor, boolean isOption, int textSize, int sortOrder) {
        super(upColor, downColor, helpcolor, defaultColor, isOption, textSize);
        this.sortOrder = sortOrder;
    }

    /**
     * Title by amountType: 0 uses the equity label, and 1 uses the single-leg label for options or
     * the symbol otherwise. Types 3 and 4 join both legs with their amounts when both are present.
     * Type 2 does the same for options and joins symbols only otherwise. Other types use the
     * symbol.
     */
    @Override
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
                    // length ends just after the slash, so the span from 0 to length-1 colors the
                    // buy leg and its amounts but not the slash.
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
                    // Without both legs only the symbol is shown, and numStr keeps its earlier
                    // value.
                    spannableString = new SpannableString(mCapitalSymbol.displaySymbol);
                }
                return;
            case 2:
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
                    // A null isBuyLegOption leaves the combined title uncolored; true colors the
                    // sell part, false the buy part before the slash.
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
                    // Collapsed form: leg symbols only, with amounts for the whole position in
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
}
