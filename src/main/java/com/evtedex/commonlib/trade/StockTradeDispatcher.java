/*
 * The optional copyOrder and chargedService setters are chained before toTrade. toTrade either
 * opens the option chain with the raw model or builds TradeArgs and sends them with any copyOrder
 * extras. chargedService only reaches the stock screen path.
 */
package com.evtedex.commonlib.trade;

import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.model.trade.ChargedService;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

/**
 * Opens the stock trade screen (scheme TRADE_STOCK) for the symbol, with "TRADE_ARGS" built from
 * the model. The detail page's tradeType 1 buy, 0 sell, 2 short, 3 cover becomes trade type 1, 2,
 * 5, 6; tradeType 4 (options) opens the stock's option chain (scheme TRADE_OPTION) instead.
 */
public class StockTradeDispatcher implements ITradeDispatcher {

    /**
     * The option and spread dispatchers put their args under this key too.
     */
    public static final String EXTRA_TRADE_ARGS = "TRADE_ARGS";

    private final Context context;
    private final TradeStockModel stockModel;
    /**
     * Extras copied into the stock screen's bundle; null adds nothing.
     */
    private Bundle copyOrder;
    private ChargedService chargedService;

    public StockTradeDispatcher(Context context, TradeStockModel stockModel) {
        this.context = context;
        this.stockModel = stockModel;
    }

    public StockTradeDispatcher setCopyOrder(Bundle copyOrder) {
        this.copyOrder = copyOrder;
        return this;
    }

    public StockTradeDispatcher setChargedService(ChargedService chargedService) {
        this.chargedService = chargedService;
        return this;
    }

    /**
     * For example, tradeType 2 (short) gives 5. Any value outside 0, 2 and 3 falls to the default
     * of 1, including 4, which toTrade routes elsewhere before it gets here.
     */
    public static int toTradeNativeType(int tradeType) {
        switch (tradeType) {
            case 0:
                return 2;
            case 2:
                return 5;
            case 3:
                return 6;
            default:
                return 1;
        }
    }

    @Override
    public void toTrade() {
        // The chain gets only the model under "TRADE_STOCK_INFO"; copyOrder and chargedService are
        // not sent.
        if (stockModel.tradeType == 4) {
            Bundle chain = new Bundle();
            chain.putSerializable("TRADE_STOCK_INFO", stockModel);
            SchemeDispatcher.sendScheme(context, SchemeDispatcher.TRADE_OPTION, chain);
            return;
        }
        TradeArgs args = new TradeArgs.Builder(stockModel, toTradeNativeType(stockModel.tradeType))
                .setChargedService(chargedService)
                .build();
        Bundle bundle = new Bundle();
        // copyOrder is merged before the args are put, so any "TRADE_ARGS" entry in it is replaced
        // by the args built here.
        if (copyOrder != null) {
            bundle.putAll(copyOrder);
        }
        bundle.putSerializable(EXTRA_TRADE_ARGS, args);
        SchemeDispatcher.sendScheme(context, SchemeDispatcher.TRADE_STOCK, bundle);
    }
}
