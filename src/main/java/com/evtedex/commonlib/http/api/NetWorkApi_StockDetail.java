/*
 * Declares the Retrofit calls of the stock detail page: the trading period, a short quote, bid/ask
 * settings, trade extras, headlines and the held position. Each call returns an Observable that
 * sends its request on subscription, and each result is wrapped in ResponseModel.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.Information;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.market.model.market.StockSimpleInfo;
import com.evtedex.market.model.market.TradeInfo;
import com.evtedex.market.model.market.TradingPeriodInfo;
import com.telbenex.ustrade.net.TradeUrlConstant;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests of the stock detail page.
 */
public interface NetWorkApi_StockDetail {

    /**
     * Interface fields are implicitly public static final, so these paths are compile-time
     * constants that the annotations below can use.
     */
    String GET_SIMPLE_STOCK_INFO = "api/v2/market/getSimpleStockInfo";
    String GET_TRADE_EXTRA_INFO = "api/v2/trade/getTradeExtraInfo";

    /**
     * Takes no symbol, and its path comes from TradeUrlConstant.
     */
    @GET(TradeUrlConstant.GET_MARKET_TRADING_PERIOD)
    Observable<ResponseModel<TradingPeriodInfo>> getMarketTradingPeriod();

    /**
     * The short quote polled between full loads.
     */
    @GET(GET_SIMPLE_STOCK_INFO)
    Observable<ResponseModel<StockSimpleInfo>> getSimpleStockInfo(@Query("symbol") String symbol);

    /**
     * Whether the stock's bid/ask levels are shown, and how often to poll them.
     */
    @GET(URLConstant.GET_STOCK_BIDASK)
    Observable<ResponseModel<QuoteInfo>> getQuoteInfo(@Query("symbol") String symbol);

    @GET(GET_TRADE_EXTRA_INFO)
    Observable<ResponseModel<TradeInfo>> getTradeExtraInfo(@Query("symbol") String symbol);

    /**
     * The headlines (notices) about a stock.
     */
    @GET(URLConstant.GET_SYSTEM_INFO)
    Observable<ResponseModel<ArrayList<Information>>> getStockinformList(@Query("symbol") String symbol);

    /**
     * Returns the same StockPositionModel type as NetWorkApi_Detail.getNewOptionPosition.
     */
    @GET(URLConstant.ONE_NEW_POSITIONSTOCK)
    Observable<ResponseModel<StockPositionModel>> getOneNewPositionStock(@Query("symbol") String symbol);
}
