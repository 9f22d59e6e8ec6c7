/*
 * Lists every choice the trade forms offer, each with the value sent to the server and the string
 * resource shown for it.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.StringRes;

import com.telbenex.ustrade.R;

/**
 * Every choice a trade form offers; value is what the server receives.
 */
public enum SelectOption {
    /**
     * Changing a value changes what the server receives; SelectOptionData keys its sets and maps
     * by these constants, and the order-type ones are compared by identity in the view model.
     */
    ORDER_LIMIT("LMT", R.string.trade_order_limit),
    ORDER_MARKET("MKT", R.string.trade_order_market),
    ORDER_STOP("STP", R.string.trade_order_stop),
    ORDER_STOP_LIMIT("STPLMT", R.string.trade_order_stop_limit),
    ORDER_MARKET_ON_CLOSE("MOC", R.string.trade_order_market_on_close),

    DISPLAY_ALL("ALL", R.string.trade_display_all),
    DISPLAY_HUNDRED("HUNDRED", R.string.trade_display_hundred),
    DISPLAY_ONE("ONE", R.string.trade_display_one),
    DISPLAY_HIDDEN("HIDDEN", R.string.trade_display_hidden),

    TIMELINESS_DAY("DAY", R.string.trade_timeliness_day),
    TIMELINESS_GTC("GTC", R.string.trade_timeliness_gtc),

    /**
     * Trading hours go to the server as digit strings, not names.
     */
    TRADING_REGULAR("0", R.string.trade_hours_regular),
    TRADING_EXT_MARKET("1", R.string.trade_hours_ext),
    TRADING_OVERNIGHT("2", R.string.trade_hours_overnight),

    MODE_STANDARD("STANDARD", R.string.trade_mode_standard),
    MODE_EASY("EASY", R.string.trade_mode_easy),

    PLEDGE_CASH("CASH", R.string.trade_pledge_cash),
    /**
     * OptionSellOpenViewModel disables PLEDGE_CASH under codes 2 and 3, and writes the selected
     * pledge's value into the order's pledgeType.
     */
    PLEDGE_UNDERLYING("UNDERLYING", R.string.trade_bind_forzen);

    public final String value;
    @StringRes
    public final int nameRes;

    SelectOption(String value, @StringRes int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }
}
