/*
 * Maps each kind of trade to the routine that builds its result message, as ready-made
 * implementations of a single-method interface. Every constant is a method reference into
 * TradeResultMessages, so a caller picks the constant for its order and calls build with a Context
 * and the StockTradeParameter describing the trade, and the text itself comes from
 * TradeResultMessages. The constants form groups by quantity mode (whole shares, fractional
 * shares, amount, option) crossed with order type (limit, market, stop, stop limit, market on
 * close) and side, plus five combined entries.
 */
package com.telbenex.ustrade.utils;

import android.content.Context;

import com.telbenex.ustrade.model.StockTradeParameter;

import app.trade.result.TradeResultMessages;

/**
 * 获取交易结果文案的方法
 */
public interface ITradeResultBuilder {

    /**
     * This is the only abstract method, which makes the interface a lambda or method-reference
     * target. The CharSequence return type lets a builder hand back styled text as well as a plain
     * String.
     */
    CharSequence build(Context context, StockTradeParameter tradeParameter);

    /**
     * Interface fields are implicitly public, static and final, so each builder is one shared
     * instance. Each referenced method must accept a Context and a StockTradeParameter and return
     * something usable as a CharSequence.
     */
    ITradeResultBuilder limitBuy = TradeResultMessages::limitBuy;

    ITradeResultBuilder limitSell = TradeResultMessages::limitSell;

    /**
     * Every order type has four sides in the order buy, sell, sell short and buy to cover. The
     * whole-share groups for limit, market, stop, stop limit and market on close each repeat that
     * order, giving twenty builders.
     */
    ITradeResultBuilder limitSellShort = TradeResultMessages::limitSellShort;

    ITradeResultBuilder limitBuyToCover = TradeResultMessages::limitBuyToCover;

    ITradeResultBuilder marketBuy = TradeResultMessages::marketBuy;

    ITradeResultBuilder marketSell = TradeResultMessages::marketSell;

    ITradeResultBuilder marketSellShort = TradeResultMessages::marketSellShort;

    ITradeResultBuilder marketBuyToCover = TradeResultMessages::marketBuyToCover;

    ITradeResultBuilder stopBuy = TradeResultMessages::stopBuy;

    ITradeResultBuilder stopSell = TradeResultMessages::stopSell;

    ITradeResultBuilder stopSellShort = TradeResultMessages::stopSellShort;

    ITradeResultBuilder stopBuyToCover = TradeResultMessages::stopBuyToCover;

    ITradeResultBuilder stopLimitBuy = TradeResultMessages::stopLimitBuy;

    ITradeResultBuilder stopLimitSell = TradeResultMessages::stopLimitSell;

    ITradeResultBuilder stopLimitSellShort = TradeResultMessages::stopLimitSellShort;

    ITradeResultBuilder stopLimitBuyToCover = TradeResultMessages::stopLimitBuyToCover;

    ITradeResultBuilder marketOnCloseBuy = TradeResultMessages::marketOnCloseBuy;

    ITradeResultBuilder marketOnCloseSell = TradeResultMessages::marketOnCloseSell;

    ITradeResultBuilder marketOnCloseSellShort = TradeResultMessages::marketOnCloseSellShort;

    ITradeResultBuilder marketOnCloseBuyToCover = TradeResultMessages::marketOnCloseBuyToCover;

    /**
     * The fractional-share builders repeat the same twenty order type and side combinations under
     * a fractionalShares prefix, each pointing at its own TradeResultMessages method.
     */
    ITradeResultBuilder fractionalSharesLimitBuy = TradeResultMessages::fractionalSharesLimitBuy;

    ITradeResultBuilder fractionalSharesLimitSell = TradeResultMessages::fractionalSharesLimitSell;

    ITradeResultBuilder fractionalSharesLimitSellShort = TradeResultMessages::fractionalSharesLimitSellShort;

    ITradeResultBuilder fractionalSharesLimitBuyToCover = TradeResultMessages::fractionalSharesLimitBuyToCover;

    ITradeResultBuilder fractionalSharesMarketBuy = TradeResultMessages::fractionalSharesMarketBuy;

    ITradeResultBuilder fractionalSharesMarketSell = TradeResultMessages::fractionalSharesMarketSell;

    ITradeResultBuilder fractionalSharesMarketSellShort = TradeResultMessages::fractionalSharesMarketSellShort;

    ITradeResultBuilder fractionalSharesMarketBuyToCover = TradeResultMessages::fractionalSharesMarketBuyToCover;

    ITradeResultBuilder fractionalSharesStopBuy = TradeResultMessages::fractionalSharesStopBuy;

    ITradeResultBuilder fractionalSharesStopSell = TradeResultMessages::fractionalSharesStopSell;

    ITradeResultBuilder fractionalSharesStopSellShort = TradeResultMessages::fractionalSharesStopSellShort;

    ITradeResultBuilder fractionalSharesStopBuyToCover = TradeResultMessages::fractionalSharesStopBuyToCover;

    ITradeResultBuilder fractionalSharesStopLimitBuy = TradeResultMessages::fractionalSharesStopLimitBuy;

    ITradeResultBuilder fractionalSharesStopLimitSell = TradeResultMessages::fractionalSharesStopLimitSell;

    ITradeResultBuilder fractionalSharesStopLimitSellShort = TradeResultMessages::fractionalSharesStopLimitSellShort;

    ITradeResultBuilder fractionalSharesStopLimitBuyToCover = TradeResultMessages::fractionalSharesStopLimitBuyToCover;

    ITradeResultBuilder fractionalSharesMarketOnCloseBuy = TradeResultMessages::fractionalSharesMarketOnCloseBuy;

    ITradeResultBuilder fractionalSharesMarketOnCloseSell = TradeResultMessages::fractionalSharesMarketOnCloseSell;

    ITradeResultBuilder fractionalSharesMarketOnCloseSellShort = TradeResultMessages::fractionalSharesMarketOnCloseSellShort;

    ITradeResultBuilder fractionalSharesMarketOnCloseBuyToCover = TradeResultMessages::fractionalSharesMarketOnCloseBuyToCover;

    /**
     * The amount builders again cover all twenty order type and side combinations under an amount
     * prefix, in the same order as the groups above.
     */
    ITradeResultBuilder amountLimitBuy = TradeResultMessages::amountLimitBuy;

    ITradeResultBuilder amountLimitSell = TradeResultMessages::amountLimitSell;

    ITradeResultBuilder amountLimitSellShort = TradeResultMessages::amountLimitSellShort;

    ITradeResultBuilder amountLimitBuyToCover = TradeResultMessages::amountLimitBuyToCover;

    ITradeResultBuilder amountMarketBuy = TradeResultMessages::amountMarketBuy;

    ITradeResultBuilder amountMarketSell = TradeResultMessages::amountMarketSell;

    ITradeResultBuilder amountMarketSellShort = TradeResultMessages::amountMarketSellShort;

    ITradeResultBuilder amountMarketBuyToCover = TradeResultMessages::amountMarketBuyToCover;

    ITradeResultBuilder amountStopBuy = TradeResultMessages::amountStopBuy;

    ITradeResultBuilder amountStopSell = TradeResultMessages::amountStopSell;

    ITradeResultBuilder amountStopSellShort = TradeResultMessages::amountStopSellShort;

    ITradeResultBuilder amountStopBuyToCover = TradeResultMessages::amountStopBuyToCover;

    ITradeResultBuilder amountStopLimitBuy = TradeResultMessages::amountStopLimitBuy;

    ITradeResultBuilder amountStopLimitSell = TradeResultMessages::amountStopLimitSell;

    ITradeResultBuilder amountStopLimitSellShort = TradeResultMessages::amountStopLimitSellShort;

    ITradeResultBuilder amountStopLimitBuyToCover = TradeResultMessages::amountStopLimitBuyToCover;

    ITradeResultBuilder amountMarketOnCloseBuy = TradeResultMessages::amountMarketOnCloseBuy;

    ITradeResultBuilder amountMarketOnCloseSell = TradeResultMessages::amountMarketOnCloseSell;

    ITradeResultBuilder amountMarketOnCloseSellShort = TradeResultMessages::amountMarketOnCloseSellShort;

    ITradeResultBuilder amountMarketOnCloseBuyToCover = TradeResultMessages::amountMarketOnCloseBuyToCover;

    /**
     * The option builders have only buy and sell for each of the five order types, ten in all,
     * with no sell-short or buy-to-cover entry.
     */
    ITradeResultBuilder optionLimitBuy = TradeResultMessages::optionLimitBuy;

    ITradeResultBuilder optionLimitSell = TradeResultMessages::optionLimitSell;

    ITradeResultBuilder optionMarketBuy = TradeResultMessages::optionMarketBuy;

    ITradeResultBuilder optionMarketSell = TradeResultMessages::optionMarketSell;

    ITradeResultBuilder optionStopBuy = TradeResultMessages::optionStopBuy;

    ITradeResultBuilder optionStopSell = TradeResultMessages::optionStopSell;

    ITradeResultBuilder optionStopLimitBuy = TradeResultMessages::optionStopLimitBuy;

    ITradeResultBuilder optionStopLimitSell = TradeResultMessages::optionStopLimitSell;

    ITradeResultBuilder optionMarketOnCloseBuy = TradeResultMessages::optionMarketOnCloseBuy;

    ITradeResultBuilder optionMarketOnCloseSell = TradeResultMessages::optionMarketOnCloseSell;

    /**
     * The five combined builders name only an order type and point at TradeResultMessages dispatch
     * methods. Any choice of side or quantity mode is therefore left to those methods, which
     * receive the same Context and parameter, rather than made by picking a constant here.
     */
    ITradeResultBuilder limitCombined = TradeResultMessages::dispatchLimitOrder;

    ITradeResultBuilder stopLimitCombined = TradeResultMessages::dispatchStopLimitOrder;

    ITradeResultBuilder stopCombined = TradeResultMessages::dispatchStopOrder;

    ITradeResultBuilder marketCombined = TradeResultMessages::dispatchMarketOrder;

    ITradeResultBuilder marketOnCloseCombined = TradeResultMessages::dispatchMarketOnCloseOrder;
}
