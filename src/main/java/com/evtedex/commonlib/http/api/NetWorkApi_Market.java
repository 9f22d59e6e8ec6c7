/*
 * Declares the market-data HTTP endpoints as a Retrofit service interface. It covers quotes, index
 * and detail snapshots, ranking lists, paged plate and news lists, K-line and intraday chart
 * series, option prices, and a few trade and account checks. Every method returns an RxJava
 * Observable of ResponseModel wrapping a typed payload, so no request runs until a caller
 * subscribes, and each subscription issues its own request. Arguments reach the server only
 * through the @Query keys or a serialized @Body; the Java parameter names never do. Paged lists
 * share the skip/take pair, and many per-stock calls share the symbol, stockType and exchangeCode
 * triple.
 */
package com.evtedex.commonlib.http.api;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.AllSymbolModel;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.FastMultiOptionTinyInfo;
import com.evtedex.commonlib.model.FundInformation;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.model.InformationList;
import com.evtedex.commonlib.model.IntroduceMeta;
import com.evtedex.commonlib.model.MultiOptionTinyInfo;
import com.evtedex.commonlib.model.NewSymbol;
import com.evtedex.commonlib.model.Positions;
import com.evtedex.commonlib.model.ResponseInfo;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.model.StockRanking;
import com.evtedex.commonlib.model.TopViewMarketsInfo;
import com.evtedex.commonlib.model.community.CanShareParameter;
import com.evtedex.commonlib.model.huanxin.CommentReqBean;
import com.evtedex.commonlib.model.market.AllTimeTrend;
import com.evtedex.commonlib.model.market.StockMoverNews;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.model.option.TinyOptionInfo;
import com.evtedex.commonlib.model.trade.ChargedService;
import com.evtedex.commonlib.model.trade.CommissionRule;
import com.evtedex.commonlib.model.trade.MultiPriceModel;
import com.evtedex.commonlib.model.trade.StockMarketData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetWorkApi_Market {


    /**
     * 个股基本面资料
     */
    @GET("api/v2/market/getCompanyFundamentals")
    Observable<ResponseModel<ArrayList<IntroduceMeta>>> getCompanyFundamentals(@Query("symbol") String symbol);

    /**
     * 获取港股，美股的热门板块
     *
     * @param stockType 股票类型 1港股 2美股
     * @param skip      页码
     * @param take      一页个数
     * @return 热门板块响应
     */
    @GET("api/v2/market/getHotPlate")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> getStockHotPlate(@Query("stockType") String stockType,
                                                                                @Query("skip") int skip,
                                                                                @Query("take") int take);



    /**
     * 获取美股的新增标的
     *
     * @param stockType 股票类型 1港股 2美股
     * @param skip      页码
     * @param take      一页个数
     * @return 新增标的响应
     */
    @GET("api/v2/market/getNewSymbol")
    Observable<ResponseModel<StockRanking<NewSymbol>>> getStockNewSymbol(@Query("stockType") String stockType,
                                                                         @Query("skip") int skip,
                                                                         @Query("take") int take);

    /**
     * 获取个股资料资料
     *
     * @param symbol 股票标的
     * @param type   1个股新闻 2个股报告 3个股作业
     * @param skip   页码
     * @param take   一页个数
     * @return 个股资料内容响应
     */
    @GET("api/v2/stock/info")
    Observable<ResponseModel<InformationList>> GET_INDIVIDUAL_SHARE_INFORMATION_LIST_URL(@Query("stock") String symbol,
                                                                                         @Query("type") String type,
                                                                                         @Query("skip") int skip,
                                                                                         @Query("take") int take);

    /**
     * 获取个股基金资料
     *
     * @param symbol 股票标的
     * @return 基金响应
     */
    @GET("api/v2/stock/fund")
    Observable<ResponseModel<FundInformation>> getIndividualFund(@Query("stock") String symbol);

    /**
     * 获取美国新增标的以及涨跌幅榜单入口
     */
    @GET("api/v2/market/getNewSymbolIncreaseDrop")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> GET_STOCK_NEW_SYMBOL_MARKET(
            @Query("stockType") String stockType,
            @Query("skip") int skip,
            @Query("take") int take);

    /**
     * 美股涨幅榜单
     */
    @GET("api/v2/market/getIncreaseList")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> GET_AMERICA_STOCK_INCREASEING_RANKINGS(
            @Query("stockType") String stockType,
            @Query("skip") int skip,
            @Query("take") int take);

    /**
     * 美股跌幅榜单
     */
    @GET("api/v2/market/getDropList")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> GET_AMERICA_STOCK_DROPING_RANKINGS(
            @Query("stockType") String stockType,
            @Query("skip") int skip,
            @Query("take") int take);

    /**
     * 美股个股资讯
     *
     * @param symbol 股票标的
     */
    @GET("api/v2/info/wiim")
    Observable<ResponseModel<StockMoverNews>> getStockMoverNews(@Query("symbol") String symbol);

    /**
     * @param type      资讯类型，0为行情标签页使用，1为交易标签页使用
     * @param skip      页码
     * @param take      一页个数
     * @param stockList 标的
     */
    @GET("api/v2/info")
    Observable<ResponseModel<InformationList>> getInformationListData(@Query("type") String type,
                                                                      @Query("skip") int skip,
                                                                      @Query("take") int take,
                                                                      @NonNull @Query("stockList") String stockList);

    /**
     * 轮询 获取指数行情
     */
    @GET("api/v2/market/getMarketsInfo")
    Observable<ResponseModel<ArrayList<TopViewMarketsInfo>>> getMarketsInfo(@NonNull @Query("stockType") String stockType);

    /**
     * Takes no arguments, so the request carries no query string at all. The payload is decoded as
     * a list of CapitalSymbol rather than TopViewMarketsInfo, so its result cannot be fed to code
     * written for getMarketsInfo, even though both sit in the same index section of this
     * interface.
     */
    @GET("api/v2/market/getAllIndexInfo")
    Observable<ResponseModel<ArrayList<CapitalSymbol>>> getAllIndexInfo();

    /**
     * 轮询 获取实时行情
     */
    @GET("api/v2/market/getStockDetailInfo")
    Observable<ResponseModel<StockDetailInfo>> getStockDetailInfo(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode);

    // get stockMarketData & stockDetailInfo
    @GET("api/v3/app/market/createOrderGetStockMarketData")
    Observable<ResponseModel<StockMarketData>> createOrderGetStockMarketData(@Query("symbol") String symbol
            , @Query("requestCount") int requestCount);

    /**
     * 实时仓位
     */
    @GET("api/v2/market/getStockPositions")
    Observable<ResponseModel<Positions>> getMarketPositionsInfo(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode);

    /**
     * 日线数据
     */
    @GET("api/v2/market/getDailyKLine")
    Observable<ResponseModel<ResponseInfo>> getDailyKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 前复权日线数据
     */
    @GET("api/v2/market/getForwardDailyKLine")
    Observable<ResponseModel<ResponseInfo>> getForwardDailyKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 后复权日线数据
     */
    @GET("api/v2/market/getBackwardDailyKLine")
    Observable<ResponseModel<ResponseInfo>> getBackwardDailyKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 周线数据
     */
    @GET("api/v2/market/getWeeklyKLine")
    Observable<ResponseModel<ResponseInfo>> getWeekKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 前复权周线数据
     */
    @GET("api/v2/market/getForwardWeeklyKLine")
    Observable<ResponseModel<ResponseInfo>> getForwardWeekKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 后复权周线数据
     */
    @GET("api/v2/market/getBackwardWeeklyKLine")
    Observable<ResponseModel<ResponseInfo>> getBackwardWeekKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 月线数据
     */
    @GET("api/v2/market/getMonthlyKLine")
    Observable<ResponseModel<ResponseInfo>> getMonthKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 前复权月线数据
     */
    @GET("api/v2/market/getForwardMonthlyKLine")
    Observable<ResponseModel<ResponseInfo>> getForwardMonthKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 后复权月线数据
     */
    @GET("api/v2/market/getBackwardMonthlyKLine")
    Observable<ResponseModel<ResponseInfo>> getBackwardMonthKLine(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("year") int year);

    /**
     * 美股分时
     */
    @GET("api/v2/market/getTimeTrend")
    Observable<ResponseModel<ResponseInfo>> requestChartData(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode
            , @Query("days") int days
            , @Query("period") int period);

    /**
     * Sends only symbol and period, without the stockType, exchangeCode and days that
     * requestChartData requires, yet it decodes into the same ResponseInfo model. Chart code that
     * accepts requestChartData results therefore accepts this response type unchanged. Because
     * period is a primitive int, it is always present in the query.
     */
    @GET("api/v2/market/getPreAfterTimeTrend")
    Observable<ResponseModel<ResponseInfo>> requestChartPlateData(@Query("symbol") String symbol
            , @Query("period") int period);

    /**
     * The server key is optionSymbol even though the Java parameter is called symbol, which
     * matches the other option endpoints below. Because days is a primitive int it is always sent;
     * a caller cannot leave it out by passing null the way the String arguments can be left out.
     */
    @GET("api/v2/market/option/getTimeTrend")
    Observable<ResponseModel<ResponseInfo>> requestOptionChartData(@Query("optionSymbol") String symbol
            , @Query("days") int days);

    /**
     * Hits the same path as getOvernightTimeTrend further down, but decodes the body as
     * ResponseInfo instead of AllTimeTrend. The converter maps the one server response onto
     * whichever type the chosen method declares, so pick the method whose model matches the code
     * that will consume it. Changing this path without changing the other makes the two calls
     * reach different endpoints.
     */
    @GET("api/v2/market/getOvernightTimeTrend")
    Observable<ResponseModel<ResponseInfo>> requestOvernightChartData(@Query("symbol") String symbol);

    /**
     * The CommentReqBean is serialized by the Retrofit converter into the POST body, so its field
     * names define the request format. The payload type is Object, so no model is bound to the
     * response data, and callers get back an untyped value inside the ResponseModel wrapper.
     */
    @POST("api/v2/web/rateExperience")
    Observable<ResponseModel<Object>> postCSComment(@Body CommentReqBean body);

    /**
     * 获取期权行情数据,一级缓存数据
     */
    @GET("api/v2/market/option/getTinyOptionInfo")
    Observable<ResponseModel<TinyOptionInfo>> getOptionPrice(@Query("optionSymbol") String symbol);

    /**
     * 获取期权优惠费用
     */
    @POST("api/v2/market/option/getMultiTinyOptionInfoNew")
    Observable<ResponseModel<MultiOptionTinyInfo>> getMultiOptionPrice(@Body MultiPriceModel symbol);


    /**
     * 获取期权详细数据,包含二级缓存数据以及不经常变的数据(没有实时的买卖价，成交价等)
     */
    @GET("api/v2/market/option/getSimpleOptionInfo")
    Observable<ResponseModel<SimpleOptionInfo>> getOptionAndSymbol(@Query("optionSymbol") String symbol);


    /**
     * 获取期权详细数据,包含二级缓存数据以及不经常变的数据(没有实时的买卖价，成交价等)
     */
    @GET("api/v2/market/option/getOptionDetailInfo")
    Observable<ResponseModel<RedisOptionInfo>> getOptionAllParam(@Query("optionSymbol") String symbol);

    /**
     * 获取期权日线数据;
     */
    @GET("api/v2/market/option/getDailyKLine")
    Observable<ResponseModel<ResponseInfo>> getOptionDailyKLine(@Query("optionSymbol") String symbol, @Query("year") int year);


    /**
     * 分时的overnight 数据
     */
    @GET("api/v2/market/getOvernightTimeTrend")
    Observable<ResponseModel<AllTimeTrend>> getOvernightTimeTrend(@Query("symbol") String symbol);

    /**
     * 全时段分时数据
     */
    @GET("api/v2/market/getAllTimeTrend")
    Observable<ResponseModel<AllTimeTrend>> getAllTimeTrend(@Query("symbol") String symbol);

    /**
     * 股票详情实时数据
     */
    @GET("api/v2/market/getStockAndMarketData")
    Observable<ResponseModel<StockDetailInfo>> getStockAndMarketData(@Query("symbol") String symbol
            , @Query("stockType") String stockType
            , @Query("exchangeCode") String exchangeCode);

    /**
     * 标签校验
     */
    @GET("api/v2/account/validTag")
    Observable<ResponseModel<Boolean>> validTag(@Query("tag") String tag);

    /**
     * 精简快速期权交易
     *
     * @param buySymbol  买入标的
     * @param sellSymbol 卖出标的
     * @return 期权详情列表
     */
    @GET("api/v2/market/option/info")
    Observable<ResponseModel<FastMultiOptionTinyInfo>> getTradeOptionInfo(@Query("buySymbol") String buySymbol,
                                                                          @Query("sellSymbol") String sellSymbol);

    /**
     * 检验是否可以分享到社区
     */
    @POST("api/v2/trade/canShareToCommunity")
    Observable<ResponseModel<Integer>> canShareToCommunity(@Body CanShareParameter info);



    /**
     * 是否可以半日行情
     */
    @GET("api/v2/trade/getPaidService")
    Observable<ResponseModel<ChargedService>> getChargedService(@Query("type") int type);

    /**
     * 获取佣金配置规则
     */
    @GET("api/v2/trade/orderCommissionRule")
    Observable<ResponseModel<CommissionRule>> getCommissionRule();

    /**
     * encoded = true makes Retrofit insert the date string into the URL as given, without
     * percent-encoding it. The caller must therefore pass a value that is already URL-safe,
     * because a raw space or plus sign would reach the server unescaped and could be read
     * differently. prevCount, being an int, is always sent, even when it is 0.
     */
    @GET("api/v2/market/getAllSymbols")
    Observable<ResponseModel<AllSymbolModel>> getAllSymbols(@Query(value = "date", encoded = true) String date,
                                                            @Query("prevCount") int prevCount);

    /**
     * 获取板块个股数据
     *
     * @param stockType 股票类型 1港股 2美股
     * @param plateNo   板块编号(热门 新股 行业板块)
     * @param skip      页码
     * @param take      一页个数
     * @return 板块个股数据
     */
    @GET("api/v2/market/getPlateSymbol")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> getStockPlateSymbol(
            @Query("stockType") String stockType,
            @Query("skip") int skip,
            @Query("take") int take,
            @NonNull @Query("plateNo") String plateNo
    );

    /**
     * 获取龙头股板块个股数据
     *
     * @param stockType 股票类型 1港股 2美股
     * @param skip      页码
     * @param take      一页个数
     * @return 板块个股数据
     */
    @GET("api/v2/market/getLedPlate")
    Observable<ResponseModel<StockRanking<GeneralStockModel>>> getStockLeadingPlate(
            @Query("stockType") String stockType,
            @Query("skip") int skip,
            @Query("take") int take
    );


    /**
     * 获取行情主页面的涨跌幅榜单
     *
     * @param stockType 股票类型 1港股 2美股
     * @param skip      页码
     * @param take      一页个数
     * @param reqType   参照主页面节目更换
     * @return 涨跌幅数据 (不包括新股)
     */
    @GET("api/v2/market/getAllList")
    Observable<ResponseModel<Map<Integer, StockRanking<GeneralStockModel>>>> getALLMarketList
    (@Query("stockType") String stockType,
     @Query("skip") int skip,
     @Query("take") String take,
     @Query("reqType") String reqType);

    /**
     * 港股行情主页面数据(不需要take)
     */
    @GET("api/v2/market/getAllList")
    Observable<ResponseModel<Map<Integer, StockRanking<GeneralStockModel>>>> getALLMarketListNoTake
    (@Query("stockType") String stockType,
     @Query("skip") int skip,
     @Query("reqType") String reqType);
}
