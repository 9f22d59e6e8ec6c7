package com.telbenex.ustrade.utils;

import android.content.Context;

import com.telbenex.ustrade.model.StockTradeParameter;

import app.trade.result.TradeResultMessages;

/**
 * 获取交易结果文案的方法
 */
public interface ITradeResultBuilder {

    /**
     * Returns the result text for one order. This is the only abstract method, so each constant
     * below can be a method reference to any method taking (Context, StockTradeParameter) and
     * returning a CharSequence.
     */
    CharSequence build(Context context, StockTradeParameter tradeParameter);

    /**
     * Interface fields are implicitly public static final, so each builder is one shared instance
     * created when the interface initializes. The targets are static methods, so these builders
     * carry no per-order state. Whole-share builders cover 5 order types (limit, market, stop,
     * stop limit, market on close) times 4 sides (buy, sell, sell short, buy to cover), giving 20
     * entries.
     */
    ITradeResultBuilder limitBuy = TradeResultMessages::buildLimitBuy;

    ITradeResultBuilder limitSell = TradeResultMessages::buildLimitSell;

    ITradeResultBuilder limitSellShort = TradeResultMessages::buildLimitSellShort;

    ITradeResultBuilder limitBuyToCover = TradeResultMessages::buildLimitBuyToCover;

    ITradeResultBuilder marketBuy = TradeResultMessages::buildMarketBuy;

    ITradeResultBuilder marketSell = TradeResultMessages::buildMarketSell;

    ITradeResultBuilder marketSellShort = TradeResultMessages::buildMarketSellShort;

    ITradeResultBuilder marketBuyToCover = TradeResultMessages::buildMarketBuyToCover;

    ITradeResultBuilder stopBuy = TradeResultMessages::buildStopBuy;

    ITradeResultBuilder stopSell = TradeResultMessages::buildStopSell;

    ITradeResultBuilder stopSellShort = TradeResultMessages::buildStopSellShort;

    ITradeResultBuilder stopBuyToCover = TradeResultMessages::buildStopBuyToCover;

    ITradeResultBuilder stopLimitBuy = TradeResultMessages::buildStopLimitBuy;

    ITradeResultBuilder stopLimitSell = TradeResultMessages::buildStopLimitSell;

    ITradeResultBuilder stopLimitSellShort = TradeResultMessages::buildStopLimitSellShort;

    ITradeResultBuilder stopLimitBuyToCover = TradeResultMessages::buildStopLimitBuyToCover;

    ITradeResultBuilder marketOnCloseBuy = TradeResultMessages::buildMarketOnCloseBuy;

    ITradeResultBuilder marketOnCloseSell = TradeResultMessages::buildMarketOnCloseSell;

    ITradeResultBuilder marketOnCloseSellShort = TradeResultMessages::buildMarketOnCloseSellShort;

    ITradeResultBuilder marketOnCloseBuyToCover = TradeResultMessages::buildMarketOnCloseBuyToCover;

    /**
     * Fractional-share builders repeat the same 5 order types times 4 sides as the whole-share
     * group, giving 20 entries. Adding an order type or side means adding it to every group.
     */
    ITradeResultBuilder fractionalSharesLimitBuy = TradeResultMessages::buildFractionalLimitBuy;

    ITradeResultBuilder fractionalSharesLimitSell = TradeResultMessages::buildFractionalLimitSell;

    ITradeResultBuilder fractionalSharesLimitSellShort = TradeResultMessages::buildFractionalLimitSellShort;

    ITradeResultBuilder fractionalSharesLimitBuyToCover = TradeResultMessages::buildFractionalLimitBuyToCover;

    ITradeResultBuilder fractionalSharesMarketBuy = TradeResultMessages::buildFractionalMarketBuy;

    ITradeResultBuilder fractionalSharesMarketSell = TradeResultMessages::buildFractionalMarketSell;

    ITradeResultBuilder fractionalSharesMarketSellShort = TradeResultMessages::buildFractionalMarketSellShort;

    ITradeResultBuilder fractionalSharesMarketBuyToCover = TradeResultMessages::buildFractionalMarketBuyToCover;

    ITradeResultBuilder fractionalSharesStopBuy = TradeResultMessages::buildFractionalStopBuy;

    ITradeResultBuilder fractionalSharesStopSell = TradeResultMessages::buildFractionalStopSell;

    ITradeResultBuilder fractionalSharesStopSellShort = TradeResultMessages::buildFractionalStopSellShort;

    ITradeResultBuilder fractionalSharesStopBuyToCover = TradeResultMessages::buildFractionalStopBuyToCover;

    ITradeResultBuilder fractionalSharesStopLimitBuy = TradeResultMessages::buildFractionalStopLimitBuy;

    ITradeResultBuilder fractionalSharesStopLimitSell = TradeResultMessages::buildFractionalStopLimitSell;

    ITradeResultBuilder fractionalSharesStopLimitSellShort = TradeResultMessages::buildFractionalStopLimitSellShort;

    ITradeResultBuilder fractionalSharesStopLimitBuyToCover = TradeResultMessages::buildFractionalStopLimitBuyToCover;

    ITradeResultBuilder fractionalSharesMarketOnCloseBuy = TradeResultMessages::buildFractionalMarketOnCloseBuy;

    ITradeResultBuilder fractionalSharesMarketOnCloseSell = TradeResultMessages::buildFractionalMarketOnCloseSell;

    ITradeResultBuilder fractionalSharesMarketOnCloseSellShort = TradeResultMessages::buildFractionalMarketOnCloseSellShort;

    ITradeResultBuilder fractionalSharesMarketOnCloseBuyToCover = TradeResultMessages::buildFractionalMarketOnCloseBuyToCover;

    /**
     * Amount-based builders repeat the same 5 by 4 grid, giving another 20 entries.
     */
    ITradeResultBuilder amountLimitBuy = TradeResultMessages::buildAmountLimitBuy;

    ITradeResultBuilder amountLimitSell = TradeResultMessages::buildAmountLimitSell;

    ITradeResultBuilder amountLimitSellShort = TradeResultMessages::buildAmountLimitSellShort;

    ITradeResultBuilder amountLimitBuyToCover = TradeResultMessages::buildAmountLimitBuyToCover;

    ITradeResultBuilder amountMarketBuy = TradeResultMessages::buildAmountMarketBuy;

    ITradeResultBuilder amountMarketSell = TradeResultMessages::buildAmountMarketSell;

    ITradeResultBuilder amountMarketSellShort = TradeResultMessages::buildAmountMarketSellShort;

    ITradeResultBuilder amountMarketBuyToCover = TradeResultMessages::buildAmountMarketBuyToCover;

    ITradeResultBuilder amountStopBuy = TradeResultMessages::buildAmountStopBuy;

    ITradeResultBuilder amountStopSell = TradeResultMessages::buildAmountStopSell;

    ITradeResultBuilder amountStopSellShort = TradeResultMessages::buildAmountStopSellShort;

    ITradeResultBuilder amountStopBuyToCover = TradeResultMessages::buildAmountStopBuyToCover;

    ITradeResultBuilder amountStopLimitBuy = TradeResultMessages::buildAmountStopLimitBuy;

    ITradeResultBuilder amountStopLimitSell = TradeResultMessages::buildAmountStopLimitSell;

    ITradeResultBuilder amountStopLimitSellShort = TradeResultMessages::buildAmountStopLimitSellShort;

    ITradeResultBuilder amountStopLimitBuyToCover = TradeResultMessages::buildAmountStopLimitBuyToCover;

    ITradeResultBuilder amountMarketOnCloseBuy = TradeResultMessages::buildAmountMarketOnCloseBuy;

    ITradeResultBuilder amountMarketOnCloseSell = TradeResultMessages::buildAmountMarketOnCloseSell;

    ITradeResultBuilder amountMarketOnCloseSellShort = TradeResultMessages::buildAmountMarketOnCloseSellShort;

    ITradeResultBuilder amountMarketOnCloseBuyToCover = TradeResultMessages::buildAmountMarketOnCloseBuyToCover;

    /**
     * Option builders have only buy and sell sides, with no sell short or buy to cover, so 5 order
     * types times 2 sides gives 10 entries.
     */
    ITradeResultBuilder optionLimitBuy = TradeResultMessages::buildOptionLimitBuy;

    ITradeResultBuilder optionLimitSell = TradeResultMessages::buildOptionLimitSell;

    ITradeResultBuilder optionMarketBuy = TradeResultMessages::buildOptionMarketBuy;

    ITradeResultBuilder optionMarketSell = TradeResultMessages::buildOptionMarketSell;

    ITradeResultBuilder optionStopBuy = TradeResultMessages::buildOptionStopBuy;

    ITradeResultBuilder optionStopSell = TradeResultMessages::buildOptionStopSell;

    ITradeResultBuilder optionStopLimitBuy = TradeResultMessages::buildOptionStopLimitBuy;

    ITradeResultBuilder optionStopLimitSell = TradeResultMessages::buildOptionStopLimitSell;

    ITradeResultBuilder optionMarketOnCloseBuy = TradeResultMessages::buildOptionMarketOnCloseBuy;

    ITradeResultBuilder optionMarketOnCloseSell = TradeResultMessages::buildOptionMarketOnCloseSell;

    /**
     * These five take one builder per order type, with no side in the name, unlike the per-side
     * entries above.
     */
    ITradeResultBuilder limitCombined = TradeResultMessages::dispatchLimitOrder;

    ITradeResultBuilder stopLimitCombined = TradeResultMessages::dispatchStopLimitOrder;

    ITradeResultBuilder stopCombined = TradeResultMessages::dispatchStopOrder;

    ITradeResultBuilder marketCombined = TradeResultMessages::dispatchMarketOrder;

    ITradeResultBuilder marketOnCloseCombined = TradeResultMessages::dispatchMarketOnCloseOrder;
}
