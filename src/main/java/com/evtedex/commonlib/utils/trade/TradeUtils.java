package com.evtedex.commonlib.utils.trade;

import android.content.Context;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;

import java.math.BigDecimal;
import java.util.function.Function;

/**
 * Colours and texts of prices, changes, positions and orders.
 */
public class TradeUtils {

    private static final int POSITION_SHORT = 2;

    /**
     * Up colour for a gain, down colour for a loss, the help colour for zero or no value.
     */
    public static int getColorByPnL(Context context, BigDecimal pnl) {
        if (pnl == null || pnl.signum() == 0) {
            return ThemeCompat.helpColor(context);
        }
        return pnl.signum() > 0 ? ThemeCompat.upColor(context) : ThemeCompat.downColor(context);
    }

    public static void changeColorByPnL(TextView view, BigDecimal pnl) {
        view.setTextColor(getColorByPnL(view.getContext(), pnl));
    }

    public static void setTextByPnlColor(TextView view, BigDecimal pnl, CharSequence text) {
        view.setText(text);
        changeColorByPnL(view, pnl);
    }

    public static void setTextByPnlColorWithFunc(TextView view, BigDecimal pnl, Function<BigDecimal, String> format) {
        setTextByPnlColor(view, pnl, format.apply(pnl));
    }

    /**
     * "$12.30 +1.25%".
     */
    public static String getCombinedPrice(BigDecimal price, BigDecimal percent) {
        return BigDecimalUtility.withSplitAndDollar(price) + " " + BigDecimalUtility.withSignAndPercent(percent);
    }

    /**
     * "+0.15 (+1.25%)".
     */
    public static String getCombinedChange(BigDecimal change, BigDecimal percent) {
        return BigDecimalUtility.withSignAndSplit(change) + " (" + BigDecimalUtility.withSignAndPercent(percent) + ")";
    }

    /**
     * The amount held, negative for a short position.
     */
    public static String getAmount(BigDecimal amount, int positionType) {
        BigDecimal value = BigDecimalUtility.nonNullZero(amount);
        if (positionType == POSITION_SHORT) {
            value = value.abs().negate();
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * The market value in dollars; a short stock position is a negative value, a spread (amountType 2)
     * keeps its sign.
     */
    public static String getMarket(BigDecimal marketCap, int positionType, int amountType) {
        BigDecimal value = BigDecimalUtility.nonNullZero(marketCap);
        if (positionType == POSITION_SHORT && amountType != 2) {
            value = value.abs().negate();
        }
        return BigDecimalUtility.withSplitAndDollar(value);
    }

    /**
     * The question the cancel dialog asks: side, amount, symbol and price of the order.
     */
    public static String getCancelHint(EntrustModel model, Context context) {
        String side = context.getString(model.isBuy() ? R.string.detail_order_side_buy : R.string.detail_order_side_sell);
        String amount = BigDecimalUtility.nonNullZero(model.EntrustAmount).stripTrailingZeros().toPlainString();
        String price = model.EntrustPrice == null ? context.getString(R.string.detail_order_market_price)
                : BigDecimalUtility.withSplitAndDollar(model.EntrustPrice);
        return context.getString(R.string.detail_cancel_hint, side, amount, model.Symbol, price);
    }
}
