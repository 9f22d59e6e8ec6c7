/*
 * Declares the Retrofit calls behind the stock and option detail screens. These cover time and
 * sales, the option chain, order lists and cancels, order sharing, symbol flags, and an option's
 * quote, parameters and position. Each call returns an Observable that sends its request on
 * subscription, and each result is wrapped in ResponseModel. The stock and option variants share
 * request and result types and differ only in the path from URLConstant.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.commonlib.share.model.ShareOrderModel;
import com.evtedex.market.model.market.TimeAndSaleList;
import com.evtedex.market.model.option.OptionChain;
import com.evtedex.market.model.market.UsTradeCancelRequestModel;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;

/**
 * Endpoints of the stock and option detail screens: time and sales, cancelling an order, symbol
 * flags, and an option's quote, details and position.
 */
public interface NetWorkApi_Detail {

    /**
     * The int take is always sent, even when it is 0. A null symbol is dropped from the query.
     */
    @GET(URLConstant.TIME_AND_SALE_LIST)
    Observable<ResponseModel<TimeAndSaleList>> getTimeAndSaleList(@Query("take") int take, @Query("symbol") String symbol);

    /**
     * Takes the same parameters and returns the same TimeAndSaleList as getTimeAndSaleList, on the
     * option path.
     */
    @GET(URLConstant.OPTION_TIME_AND_SALE_LIST)
    Observable<ResponseModel<TimeAndSaleList>> getOptionTimeAndSaleList(@Query("take") int take, @Query("symbol") String symbol);

    /**
     * A null expiry drops that parameter, so only the symbol is sent.
     */
    @GET(URLConstant.OPTION_CHAIN)
    Observable<ResponseModel<OptionChain>> getOptionChain(@Query("symbol") String symbol, @Query("expiry") String expiry);

    /**
     * Stock and option cancels post the same UsTradeCancelRequestModel body, and only the path
     * differs (see killOptionOrder).
     */
    @POST(URLConstant.KILL_ORDER)
    Observable<ResponseModel<Boolean>> killOrder(@Body UsTradeCancelRequestModel request);

    @GET(URLConstant.SYMBOL_ORDERS)
    Observable<ResponseModel<ArrayList<EntrustModel>>> getSymbolOrders(@Query("symbol") String symbol);

    /**
     * type is a primitive int, so it is always present in the query.
     */
    @GET(URLConstant.SHARE_ORDER)
    Observable<ResponseModel<ShareOrderModel>> shareOrder(@Query("clientOrderId") String clientOrderId, @Query("type") int type);

    @POST(URLConstant.KILL_OPTION_ORDER)
    Observable<ResponseModel<Boolean>> killOptionOrder(@Body UsTradeCancelRequestModel request);

    /**
     * type is a nullable Integer, so passing null sends only the symbol.
     */
    @GET(URLConstant.GET_STOCK_FLAG)
    Observable<ResponseModel<StockFlag>> getStockFlag(@Query("symbol") String symbol, @Query("type") Integer type);

    @GET(URLConstant.GET_OPTION_BIDASK)
    Observable<ResponseModel<QuoteInfo>> getOptionQuoteInfo(@Query("symbol") String symbol);

    @GET(URLConstant.OPTION_NEW_OPTION_POSITION)
    Observable<ResponseModel<StockPositionModel>> getNewOptionPosition(@Query("symbol") String symbol);

    @GET(URLConstant.GET_OPTION_ALL_PARAM)
    Observable<ResponseModel<RedisOptionInfo>> getOptionAllParam(@Query("symbol") String symbol);

    @GET(URLConstant.GET_OPTION_PRICE_AND_SYMBOL)
    Observable<ResponseModel<SimpleOptionInfo>> getOptionAndSymbol(@Query("symbol") String symbol);
}
