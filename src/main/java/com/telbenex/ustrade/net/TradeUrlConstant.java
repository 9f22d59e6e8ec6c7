/*
 * Holds the relative request paths for US stock and option trading calls as string constants, with
 * no logic of its own. For stock orders the validate paths sit under api/v2/us/trade, while the
 * matching place-order paths sit under api/v2/trade, so a preview and its confirmation use two
 * different prefixes. Option, multi-leg option, quote, margin, share and trading-period paths
 * follow the same pattern of a relative path without a leading slash.
 */
package com.telbenex.ustrade.net;

public class TradeUrlConstant {
    /**
     * Preview and confirm come in pairs: SELL_PREVIEW validates a sell and SELL_CONFIRM places it,
     * and buy, short and cover below are split the same way.
     */
    public static final String SELL_PREVIEW = "api/v2/us/trade/validateSell";
    public static final String SELL_CONFIRM = "api/v2/trade/sell";

    public static final String BUY_PREVIEW = "api/v2/us/trade/validateBuy";
    public static final String BUY_CONFIRM = "api/v2/trade/buy";

    public static final String SHORT_CONFIRM = "api/v2/trade/short";

    public static final String VALIDATE_SHORT = "api/v2/us/trade/validateShort";

    public static final String VALIDATE_COVER = "api/v2/us/trade/validateCover";

    public static final String COVER_CONFIRM = "api/v2/trade/cover";

    public static final String GET_STOCK_BIDASK = "api/v2/market/getQuoteInfo";

    /**
     * Marked deprecated, so any use gets a compiler warning; the path itself is still an ordinary
     * constant.
     */
    @Deprecated
    public static final String OPTION_BUY_POWER = "api/v2/option/trade/buyPower";

    public static final String MARGIN_INFO = "api/v2/trade/marginInfo";

    public static final String MARGIN_CHANGE = "api/v2/trade/marginChange";

    public static final String VALIDATE_OPTION = "api/v2/option/trade/validate";

    @Deprecated
    public static final String OPTION_POSITION = "api/v2/option/trade/positionStock";

    public static final String OPTION_CONFIRM = "api/v2/option/trade/confirm";

    public static final String OPTION_FEE = "api/v2/option/feeInfo";

    public static final String OPTION_DETAIL = "api/v2/option/package/detail";

    public static final String OPTION_CURRENT = "api/v2/option/package/current";

    public static final String OPTION_HISTORY = "api/v2/option/package/history";

    public static final String OPTION_PACKAGE_PRE_BUY = "api/v2/option/package/buyPreview";

    public static final String OPTION_PACKAGE_BUY = "api/v2/option/package/newBuy";

    /**
     * The multi-leg option paths live under api/v2/multi/option, except
     * OPTION_COMBINATION_SINGLE_BUY_POWER, which sits under the single-option api/v2/option/trade
     * prefix.
     */
    public static final String VALIDATE_COMBINATION_OPTION = "api/v2/multi/option/validate";

    public static final String OPTION_COMBINATION_CONFIRM = "api/v2/multi/option/confirm";

    public static final String OPTION_COMBINATION_BUY_POWER = "api/v2/multi/option/buyPower";
    public static final String OPTION_COMBINATION_SINGLE_BUY_POWER = "api/v2/option/trade/multiBuyPower";

    public static final String OPTION_COMBINATION_MARGIN_CHANGE = "api/v2/multi/option/marginChange";

    /**
     * BUY_POWER_NEW and BUY_POWER hold the identical path, so either name reaches the same
     * endpoint, but editing one string does not change the other.
     */
    public static final String BUY_POWER_NEW = "api/v2/trade/buyPowerNew";
    public static final String BUY_POWER = "api/v2/trade/buyPowerNew";

    public static final String TRADE_CLOSE_TRADE_AMOUNT = "api/v2/trade/closeTradeAmount";

    public static final String MULTI_OPTION_TRADE_CLOSE_TRADE_AMOUNT = "api/v2/multi/option/closeTradeAmount";

    public static final String OPTION_TRADE_CLOSE_TRADE_AMOUNT = "api/v2/option/trade/closeTradeAmount";

    public static final String OPTION_MARGIN_INFO = "api/v2/option/trade/marginInfo";

    public static final String OPTION_MARGIN_CHANGE = "api/v2/option/trade/marginChange";

    public static final String GET_OPTION_BID_ASK = "api/v2/market/option/getQuoteInfo";

    public static final String GET_SHARE_TEXT = "api/v2/trade/share/encode";

    public static final String SHARE_TO_COMMUNITY = "api/v2/community/order/ShareToCommunity";

    public static final String CAN_TRADE = "api/v2/trade/canTrade";

    public static final String GET_MARKET_TRADING_PERIOD = "api/v2/market/getMarketTradingPeriod";

    public static final String TRADE_CANBUY = "api/v2/trade/canBuy";


}
