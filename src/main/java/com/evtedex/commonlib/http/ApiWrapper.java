/*
 * Gives the app one place to call the backend. Each public method picks one of several service
 * interfaces built by NetWorkService, calls one endpoint and returns the reply as an Observable.
 * Every service is cached in a pair of fields: the instance and the host it was built for. Its
 * accessor compares BbEnv's current host with that host and builds the service again only when
 * they differ, so a host switch takes effect on the next call. Most methods pass the raw
 * Observable through unwrap. A few keep the whole ResponseModel, or skip unwrap and token
 * handling, because their callers need Outcome, DataTime or raw bytes. All services here are built
 * on the shared client for DEFAULT_TIMEOUT_SECONDS.
 */
package com.evtedex.commonlib.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.api.LoginService;
import com.evtedex.commonlib.http.api.NetWorkApi;
import com.evtedex.commonlib.http.api.NetWorkApi_String;
import com.evtedex.commonlib.http.api.NetWorkApi_Login;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.model.login.CheckUnBunding;
import com.evtedex.commonlib.model.login.LoginTicketReq;
import com.evtedex.commonlib.model.login.LoginTicketResp;
import com.evtedex.commonlib.model.login.ThirdPart;
import java.util.Map;
import com.evtedex.commonlib.model.StockRanking;
import com.evtedex.commonlib.model.GeneralStockModel;
import com.evtedex.commonlib.http.api.NetWorkApi_Market;
import com.evtedex.commonlib.model.ResponseInfo;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.http.api.NetWorkApi_Gfv;
import com.evtedex.commonlib.http.api.NetWorkApi_Detail;
import com.evtedex.market.model.option.OptionChain;
import com.evtedex.commonlib.share.model.ShareOrderModel;
import com.evtedex.market.model.market.TimeAndSaleList;
import com.evtedex.market.model.market.UsTradeCancelRequestModel;
import com.evtedex.market.model.GFVRespModel;
import com.evtedex.market.model.GfvItem;
import com.evtedex.market.model.UnSelectEnableRespModel;
import com.evtedex.commonlib.http.api.NetWorkApi_Trade;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.model.MarginInfoModel;
import com.telbenex.ustrade.model.MarginRequestModel;
import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.SignAgreement;
import com.evtedex.commonlib.model.SpreadRatioReqModel;
import com.evtedex.commonlib.model.SpreadRatioRspModel;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.model.monitor.AppflyerInfo;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.share.ShareImage;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.commonlib.http.api.NetWorkApi_StockDetail;
import com.evtedex.commonlib.model.Information;
import com.evtedex.commonlib.model.InformationList;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.model.market.StockMoverNews;
import com.evtedex.commonlib.model.trade.ChargedService;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.market.model.market.StockSimpleInfo;
import com.evtedex.market.model.market.TradeInfo;
import com.evtedex.market.model.market.TradingPeriodInfo;

import com.evtedex.market.model.market.PortfolioParameter;
import com.telbenex.smart.model.PortfolioRecommend;
import com.telbenex.smart.model.SmartAccount;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Entry point for api requests. Services are built against BbEnv.urlConfig().host() and rebuilt
 * when the host changes. Observable methods unwrap ResponseModel: a successful response emits its
 * Data (or just completes when Data is null), any other outcome fails with ResponseError. They
 * refresh an expired token through TokenHandler, run on io and deliver on the ui scheduler.
 */
public class ApiWrapper {
    /**
     * Passed to getOkHttpClient by every service builder in this class, so changing it changes the
     * client behind all of them at once.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = 15L;

    /**
     * volatile is needed for double-checked locking. Without it, another thread could see a
     * non-null reference before the writes made while constructing the instance are visible to it.
     */
    private static volatile ApiWrapper instance;

    /**
     * The host the three services below were built for. It stays null until the first build, so
     * the first host comparison always fails and forces that build.
     */
    private String serviceHost;
    private NetWorkApi netWorkApi;
    private NetWorkApi_String netWorkApiString;
    private LoginService loginService;
    /**
     * Built lazily once and never rebuilt on a host switch, because the client itself is not tied
     * to a host.
     */
    private OkHttpClient noMonitorClient;

    /**
     * The unsynchronized first check keeps the common path free of locking. The second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static ApiWrapper getInstance() {
        if (instance == null) {
            synchronized (ApiWrapper.class) {
                if (instance == null) {
                    instance = new ApiWrapper();
                }
            }
        }
        return instance;
    }

    private ApiWrapper() {
    }

    /**
     * Builds the three core services together on first use, and again whenever BbEnv's host
     * differs from serviceHost, so they always share one host and one client. The method is
     * synchronized so two threads that both notice a new host cannot interleave their writes.
     * Example: the host moves from A to B; the next api() call sees that B is not equal to A,
     * builds all three against B and records B.
     */
    private synchronized void ensureServices() {
        String host = BbEnv.urlConfig().host();
        // Only netWorkApi is checked for null because all three fields are set in the same block.
        // host() must not return null here, since equals is called on it.
        if (netWorkApi != null && host.equals(serviceHost)) {
            return;
        }
        // One client instance is shared by the three services built below.
        OkHttpClient client = getOkHttpClient(DEFAULT_TIMEOUT_SECONDS);
        netWorkApi = NetWorkService.getNetAPIService(NetWorkApi.class, client, host,
                NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
        loginService = NetWorkService.getNetAPIService(LoginService.class, client, host,
                NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
        // This service is built without the Gson converter factory, so its bodies are not turned
        // into model objects by Gson.
        netWorkApiString = NetWorkService.getNetAPIService(NetWorkApi_String.class, client, host,
                NetWorkService.getRxCallAdaptorFactory());
        // The host is recorded only after all three services exist. If a build throws, the
        // recorded host still differs from the current one, so the next call tries the whole build
        // again.
        serviceHost = host;
    }

    /**
     * Every NetWorkApi-backed method goes through here, so the host check runs on each call rather
     * than once at startup.
     */
    private NetWorkApi api() {
        ensureServices();
        return netWorkApi;
    }

    /**
     * Calls made on the returned service directly get none of unwrap's error mapping, token
     * handling or scheduling.
     */
    public LoginService getLoginService() {
        ensureServices();
        return loginService;
    }

    /**
     * Same host check as api(); callers get the service itself and must add their own scheduling.
     */
    public NetWorkApi_String getNetWorkApi_String() {
        ensureServices();
        return netWorkApiString;
    }

    /**
     * The shared client for this timeout, see NetWorkService.obtainTimeoutClient.
     */
    public OkHttpClient getOkHttpClient(long timeoutSeconds) {
        return NetWorkService.obtainTimeoutClient(timeoutSeconds);
    }

    /**
     * A client without the app's interceptors, for the monitor's own reports, so sending a report
     * is not itself intercepted and reported.
     */
    public synchronized OkHttpClient getNoMonitorClient() {
        // The null check runs under the method's lock, so concurrent first callers share one
        // client.
        if (noMonitorClient == null) {
            noMonitorClient = NetWorkService.newClient(builder -> {
                // Both the application and the network interceptor lists are cleared, so the
                // client keeps no interceptor of either kind, whatever the builder started with.
                builder.interceptors().clear();
                builder.networkInterceptors().clear();
            });
        }
        return noMonitorClient;
    }

    /**
     * The Data of a successful response (empty when null), else ResponseError; shared by the
     * areas' net managers.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> unwrap(Observable<ResponseModel<T>> source) {
        // retryTokenWrap takes Observable<Object>, and Java generics are invariant, so the source
        // is cast through Observable<?>. Type arguments are erased at runtime, so the items are
        // still the ResponseModel instances and are cast back below. subscribeOn(io) makes the
        // network call itself run on io. observeOn(ui) delivers onNext, onError and onComplete on
        // ui.
        return TokenHandler.getInstance().retryTokenWrap((Observable<Object>) (Observable<?>) source)
                .flatMap(o -> {
                    ResponseModel<T> model = (ResponseModel<T>) o;
                    // An Outcome other than "Success", including a null one, becomes a
                    // ResponseError carrying the Outcome, Message and Buttons, so subscribers see
                    // it in onError rather than onNext.
                    if (!model.isSuccess()) {
                        return Observable.<T>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    // A successful response with null Data emits nothing and just completes.
                    // Example: a Boolean endpoint answering {"Outcome":"Success","Data":null}
                    // reaches onComplete without onNext; the SMS methods below use defaultIfEmpty
                    // to turn that into an item.
                    return model.Data == null ? Observable.<T>empty() : Observable.just(model.Data);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<SmartConfig> getBizConfig(String key) {
        return unwrap(api().getBizConfig(key));
    }

    public Observable<UserInfo> info() {
        return unwrap(api().info());
    }

    public Observable<ArrayList<CapitalSymbol>> getPortfolioList() {
        return unwrap(api().getPortfolioList());
    }

    public Observable<ArrayList<PortfolioParameter>> addPortfolio(List<PortfolioParameter> symbols) {
        return unwrap(api().addPortfolio(symbols));
    }

    public Observable<ArrayList<PortfolioParameter>> deletePortfolio(List<PortfolioParameter> symbols) {
        return unwrap(api().deletePortfolio(symbols));
    }

    public Observable<Boolean> sortPortfolio(List<PortfolioParameter> symbols) {
        return unwrap(api().sortPortfolio(symbols));
    }

    /**
     * symbols: comma-separated symbol codes.
     */
    public Observable<ArrayList<CapitalSymbol>> getQuotes(String symbols) {
        return unwrap(api().getQuotes(symbols));
    }

    /**
     * Emits the whole response, not just Data, because the screen also shows its DataTime.
     */
    @SuppressWarnings("unchecked")
    public Observable<ResponseModel<SmartAccount>> getSmartAccount() {
        // Follows unwrap step for step but keeps the envelope, so the same ResponseError failure
        // path and the same schedulers apply.
        return TokenHandler.getInstance().retryTokenWrap((Observable<Object>) (Observable<?>) api().getSmartAccount())
                .flatMap(o -> {
                    ResponseModel<SmartAccount> model = (ResponseModel<SmartAccount>) o;
                    if (!model.isSuccess()) {
                        return Observable.<ResponseModel<SmartAccount>>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    // Unlike unwrap, this emits the model even when its Data is null, so
                    // subscribers must check Data themselves.
                    return Observable.just(model);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<ArrayList<PortfolioRecommend>> getSmartRecommend() {
        return unwrap(api().getSmartRecommend());
    }

    public Observable<Object> checkCopyOrder(String key) {
        // Typed as Object, so whatever Gson built for Data is emitted as is; a null Data completes
        // with no item.
        return unwrap(api().checkCopyOrder(key));
    }

    public Observable<SpreadRatioRspModel> getSpreadRatio(SpreadRatioReqModel model) {
        return unwrap(api().getSpreadRatio(model));
    }

    public Observable<SignAgreement> getProtocolDetail(String protocolName) {
        return unwrap(api().getProtocolDetail(protocolName));
    }

    public Observable<SignAgreement> getNeedReSign(String type) {
        return unwrap(api().getNeedReSign(type));
    }

    public Observable<Boolean> updateSignature(String signVersion, Integer decision) {
        return unwrap(api().updateSignature(signVersion, decision));
    }

    public Observable<Boolean> postSignature(String protocolName, String signVersion) {
        return unwrap(api().postSignature(protocolName, signVersion));
    }

    /**
     * Decodes the signature image; a body that is not an image fails with IOException.
     */
    public Observable<Bitmap> getSignature() {
        // Goes straight to the service, not through unwrap, because the body is raw image bytes
        // rather than a JSON envelope. That also means no token refresh and no Outcome check on
        // this call.
        return api().getSignature()
                .map(body -> {
                    try {
                        // decodeStream returns null rather than throwing when the bytes are not an
                        // image it can decode.
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        if (bitmap == null) {
                            // An exception thrown inside map reaches subscribers as onError;
                            // RxJava 2's Function may throw checked exceptions.
                            throw new IOException("signature is not an image");
                        }
                        return bitmap;
                    } finally {
                        // Closes the body whether decoding succeeded or threw, so the response is
                        // released on every path.
                        body.close();
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<SaveMoneyModel> saveMoney() {
        return unwrap(api().saveMoney());
    }

    public Observable<List<ShareImage>> getShareImage(List<ShareImage> types) {
        return unwrap(api().getShareImage(types));
    }

    public Observable<List<AppflyerInfo>> appflyerInfo() {
        return unwrap(api().appflyerInfo());
    }

    public Observable<Integer> getUnreadMessageCount() {
        return unwrap(api().getUnreadMessageCount());
    }

    public Observable<LivenessCheckAlert> livenessCheckAlert() {
        return unwrap(api().livenessCheckAlert());
    }

    public Observable<InfoAndMarket> showInfoAndMarket() {
        return unwrap(api().showInfoAndMarket());
    }

    /**
     * Market services are cached apart from the core three, with their own host field, so they are
     * rebuilt on their own first use after a host switch.
     */
    private NetWorkApi_Market netWorkApiMarket;
    private String marketHost;

    /**
     * Same rule as ensureServices for one interface: build when nothing is cached or BbEnv's host
     * no longer matches the recorded one. For example, after a host switch from A to B, marketHost
     * still holds A, so the next call builds against B. It is synchronized so concurrent callers
     * do not build twice.
     */
    private synchronized NetWorkApi_Market marketApi() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApiMarket == null || !host.equals(marketHost)) {
            netWorkApiMarket = NetWorkService.getNetAPIService(NetWorkApi_Market.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            marketHost = host;
        }
        return netWorkApiMarket;
    }

    private NetWorkApi_Gfv netWorkApiGfv;
    private String gfvHost;

    /**
     * Same per-host caching as marketApi, for the GFV endpoints.
     */
    private synchronized NetWorkApi_Gfv gfvApi() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApiGfv == null || !host.equals(gfvHost)) {
            netWorkApiGfv = NetWorkService.getNetAPIService(NetWorkApi_Gfv.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            gfvHost = host;
        }
        return netWorkApiGfv;
    }

    private NetWorkApi_Detail netWorkApiDetail;
    private String detailHost;

    /**
     * Same per-host caching as marketApi, for the detail endpoints.
     */
    private synchronized NetWorkApi_Detail detailApi() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApiDetail == null || !host.equals(detailHost)) {
            netWorkApiDetail = NetWorkService.getNetAPIService(NetWorkApi_Detail.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            detailHost = host;
        }
        return netWorkApiDetail;
    }

    public Observable<TimeAndSaleList> getTimeAndSaleList(int take, String symbol) {
        // take and symbol are passed through unchanged; unwrap emits the list or fails with
        // ResponseError.
        return unwrap(detailApi().getTimeAndSaleList(take, symbol));
    }

    public Observable<TimeAndSaleList> getOptionTimeAndSaleList(int take, String symbol) {
        return unwrap(detailApi().getOptionTimeAndSaleList(take, symbol));
    }

    /**
     * The share card data of a filled order.
     */
    public Observable<ShareOrderModel> shareOrder(String clientOrderId, int type) {
        return unwrap(detailApi().shareOrder(clientOrderId, type));
    }

    /**
     * The chain of an underlying for one expiry; a null expiry gives the nearest.
     */
    public Observable<OptionChain> getOptionChain(String symbol, String expiry) {
        // The expiry is passed through unchanged, null included.
        return unwrap(detailApi().getOptionChain(symbol, expiry));
    }

    public Observable<Boolean> killOrder(UsTradeCancelRequestModel request) {
        // Cancelling an order goes through unwrap like the rest, so a refused cancel arrives as a
        // ResponseError, not as a false value.
        return unwrap(detailApi().killOrder(request));
    }

    public Observable<Boolean> killOptionOrder(UsTradeCancelRequestModel request) {
        return unwrap(detailApi().killOptionOrder(request));
    }

    /**
     * The user's orders in one symbol, newest first.
     */
    public Observable<ArrayList<EntrustModel>> getSymbolOrders(String symbol) {
        return unwrap(detailApi().getSymbolOrders(symbol));
    }

    /**
     * What the symbol supports (real-time quotes, margin, short selling, ...); type is its Type.
     */
    public Observable<StockFlag> getStockFlag(String symbol, Integer type) {
        // type is passed as an Integer and may be null; it is forwarded unchanged.
        return unwrap(detailApi().getStockFlag(symbol, type));
    }

    public Observable<QuoteInfo> getOptionQuoteInfo(String symbol) {
        return unwrap(detailApi().getOptionQuoteInfo(symbol));
    }

    /**
     * The user's positions in one option.
     */
    public Observable<StockPositionModel> getNewOptionPosition(String symbol) {
        return unwrap(detailApi().getNewOptionPosition(symbol));
    }

    /**
     * An option's day figures and contract terms.
     */
    public Observable<RedisOptionInfo> getOptionAllParam(String symbol) {
        return unwrap(detailApi().getOptionAllParam(symbol));
    }

    /**
     * An option's price and its underlying's price.
     */
    public Observable<SimpleOptionInfo> getOptionAndSymbol(String symbol) {
        return unwrap(detailApi().getOptionAndSymbol(symbol));
    }

    public Observable<ArrayList<GfvItem>> getGfvHistory() {
        // Every GFV call below shares the one gfvApi instance, so a host switch rebuilds it once
        // for all of them.
        return unwrap(gfvApi().getGfvHistory());
    }

    public Observable<UnSelectEnableRespModel> unsettleEnable() {
        // A successful response with null Data completes without an item, as with every unwrap
        // call.
        return unwrap(gfvApi().unsettleEnable());
    }

    public Observable<Boolean> checkCanChangeAccountType() {
        return unwrap(gfvApi().checkCanChangeAccountType());
    }

    public Observable<GFVRespModel> openUnsettle() {
        return unwrap(gfvApi().openUnsettle());
    }

    public Observable<Boolean> closeUnsettle() {
        return unwrap(gfvApi().closeUnsettle());
    }

    public Observable<StockRanking<GeneralStockModel>> getStockLeadingPlate(String stockType, int skip, int take) {
        return unwrap(marketApi().getStockLeadingPlate(stockType, skip, take));
    }

    public Observable<StockRanking<GeneralStockModel>> getStockHotPlate(String stockType, int skip, int take) {
        return unwrap(marketApi().getStockHotPlate(stockType, skip, take));
    }

    public Observable<StockRanking<GeneralStockModel>> getStockPlateSymbol(String stockType, int skip, int take, String plateNo) {
        return unwrap(marketApi().getStockPlateSymbol(stockType, skip, take, plateNo));
    }

    public Observable<StockRanking<GeneralStockModel>> getIncreaseList(String stockType, int skip, int take) {
        // The public name wraps the service method, whose name is kept as the interface declares
        // it.
        return unwrap(marketApi().GET_AMERICA_STOCK_INCREASEING_RANKINGS(stockType, skip, take));
    }

    public Observable<StockRanking<GeneralStockModel>> getDropList(String stockType, int skip, int take) {
        return unwrap(marketApi().GET_AMERICA_STOCK_DROPING_RANKINGS(stockType, skip, take));
    }

    public Observable<ResponseInfo> getDailyKLine(String symbol, String stockType, String exchangeCode, int year) {
        // The day, week and month K-line methods differ only in the endpoint; they share the
        // parameters, the ResponseInfo result and the unwrap path.
        return unwrap(marketApi().getDailyKLine(symbol, stockType, exchangeCode, year));
    }

    public Observable<ResponseInfo> getWeekKLine(String symbol, String stockType, String exchangeCode, int year) {
        return unwrap(marketApi().getWeekKLine(symbol, stockType, exchangeCode, year));
    }

    public Observable<ResponseInfo> getMonthKLine(String symbol, String stockType, String exchangeCode, int year) {
        return unwrap(marketApi().getMonthKLine(symbol, stockType, exchangeCode, year));
    }

    public Observable<ResponseInfo> requestChartData(String symbol, String stockType, String exchangeCode, int days, int period) {
        // days and period are forwarded as given; nothing here checks their range.
        return unwrap(marketApi().requestChartData(symbol, stockType, exchangeCode, days, period));
    }

    public Observable<ResponseInfo> requestOptionChartData(String optionSymbol, int days) {
        return unwrap(marketApi().requestOptionChartData(optionSymbol, days));
    }

    public Observable<StockDetailInfo> getStockDetailInfo(String symbol, String stockType, String exchangeCode) {
        return unwrap(marketApi().getStockDetailInfo(symbol, stockType, exchangeCode));
    }

    /**
     * Emits the whole response, not just Data: the detail screens read the quote from Data.
     */
    @SuppressWarnings("unchecked")
    public Observable<ResponseModel<StockDetailInfo>> getStockAndMarketData(String symbol, String stockType, String exchangeCode) {
        // Same envelope-keeping chain as getSmartAccount, on the market service.
        return TokenHandler.getInstance().retryTokenWrap((Observable<Object>) (Observable<?>) marketApi().getStockAndMarketData(symbol, stockType, exchangeCode))
                .flatMap(o -> {
                    ResponseModel<StockDetailInfo> model = (ResponseModel<StockDetailInfo>) o;
                    if (!model.isSuccess()) {
                        return Observable.<ResponseModel<StockDetailInfo>>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    // The model is emitted even when Data is null, so callers reading the quote
                    // from Data must allow for null.
                    return Observable.just(model);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    /**
     * The market page's lists keyed by list number, each a page of rows.
     */
    public Observable<Map<Integer, StockRanking<GeneralStockModel>>> getAllMarketList(String stockType, int skip, String take, String reqType) {
        // take is a String while skip is an int; both are forwarded unchanged, and the map's keys
        // come straight from the parsed Data.
        return unwrap(marketApi().getALLMarketList(stockType, skip, take, reqType));
    }

    public Observable<ChargedService> getChargedService(int type) {
        return unwrap(marketApi().getChargedService(type));
    }

    public Observable<StockMoverNews> getStockMoverNews(String symbol) {
        return unwrap(marketApi().getStockMoverNews(symbol));
    }

    /**
     * type: 1 news, 2 reports, 3 notices.
     */
    public Observable<InformationList> getStockInformationList(String symbol, String type, int skip, int take) {
        // type is a String here and is forwarded as given, so a caller passes the number as text.
        return unwrap(marketApi().GET_INDIVIDUAL_SHARE_INFORMATION_LIST_URL(symbol, type, skip, take));
    }

    private NetWorkApi_StockDetail netWorkApiStockDetail;
    private String stockDetailHost;

    /**
     * Same per-host caching as marketApi, for the stock detail endpoints.
     */
    private synchronized NetWorkApi_StockDetail stockDetailApi() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApiStockDetail == null || !host.equals(stockDetailHost)) {
            netWorkApiStockDetail = NetWorkService.getNetAPIService(NetWorkApi_StockDetail.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            stockDetailHost = host;
        }
        return netWorkApiStockDetail;
    }

    /**
     * The user's position in one stock.
     */
    public Observable<StockPositionModel> getOneNewPositionStock(String symbol) {
        return unwrap(stockDetailApi().getOneNewPositionStock(symbol));
    }

    public Observable<TradingPeriodInfo> getMarketTradingPeriod() {
        return unwrap(stockDetailApi().getMarketTradingPeriod());
    }

    /**
     * Emits the whole response, not just Data: the screen also reads its DataTime.
     */
    @SuppressWarnings("unchecked")
    public Observable<ResponseModel<StockSimpleInfo>> getSimpleStockInfo(String symbol) {
        // Same envelope-keeping chain as getSmartAccount, on the stock detail service.
        return TokenHandler.getInstance().retryTokenWrap((Observable<Object>) (Observable<?>) stockDetailApi().getSimpleStockInfo(symbol))
                .flatMap(o -> {
                    ResponseModel<StockSimpleInfo> model = (ResponseModel<StockSimpleInfo>) o;
                    if (!model.isSuccess()) {
                        return Observable.<ResponseModel<StockSimpleInfo>>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    // A successful envelope is emitted whole, null Data included.
                    return Observable.just(model);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<QuoteInfo> getQuoteInfo(String symbol) {
        return unwrap(stockDetailApi().getQuoteInfo(symbol));
    }

    public Observable<TradeInfo> getTradeExtraInfo(String symbol) {
        return unwrap(stockDetailApi().getTradeExtraInfo(symbol));
    }

    public Observable<ArrayList<Information>> getStockinformList(String symbol) {
        return unwrap(stockDetailApi().getStockinformList(symbol));
    }

    private NetWorkApi_Trade netWorkApiTrade;
    private String tradeHost;

    /**
     * Same per-host caching as marketApi, for the trade endpoints.
     */
    private synchronized NetWorkApi_Trade tradeApi() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApiTrade == null || !host.equals(tradeHost)) {
            netWorkApiTrade = NetWorkService.getNetAPIService(NetWorkApi_Trade.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            tradeHost = host;
        }
        return netWorkApiTrade;
    }

    /**
     * Stock or option order to a TradeUrlConstant validate or confirm path.
     */
    public Observable<StockTradeParameter> trade(String path, StockTradeParameter parameter) {
        // The caller picks the endpoint through path, and the same parameter type comes back as
        // Data.
        return unwrap(tradeApi().trade(path, parameter));
    }

    public Observable<MarginBuyPower> buyPower(StockTradeParameter parameter) {
        // Buying power is asked with the same parameter object an order uses.
        return unwrap(tradeApi().buyPower(parameter));
    }

    public Observable<MarginBuyPower> optionCombinedSingleBuyPower(OptionBuyPowerRequestModel model) {
        return unwrap(tradeApi().optionCombinedSingleBuyPower(model));
    }

    public Observable<MarginResultModel> optionMarginInfo(MarginInfoModel model) {
        return unwrap(tradeApi().optionMarginInfo(model));
    }

    public Observable<MarginResultModel> optionMarginChange(MarginRequestModel model) {
        return unwrap(tradeApi().optionMarginChange(model));
    }

    public Observable<OptionCurrentModel> getOptionCurrent() {
        return unwrap(tradeApi().getOptionCurrent());
    }

    public Observable<OptionCurrentModel.PackageListBean> getOptionDetail(String id) {
        return unwrap(tradeApi().getOptionDetail(id));
    }

    /**
     * Packages on offer; with an id, only that one.
     */
    public Observable<OptionCurrentModel> optionPackagePreBuy(String id) {
        // id is forwarded as given, null included.
        return unwrap(tradeApi().optionPackagePreBuy(id));
    }

    public Observable<OptionCurrentModel.PackageListBean> optionPackageBuy(String id) {
        return unwrap(tradeApi().optionPackageBuy(id));
    }

    public Observable<OptionCurrentModel> getOptionHistory(int skip, int take) {
        return unwrap(tradeApi().getOptionHistory(skip, take));
    }

    private NetWorkApi_Login loginApi;
    private String loginApiHost;

    /**
     * Public, unlike the other per-interface accessors, so callers can reach the login service
     * directly. Any call made that way bypasses unwrap.
     */
    public synchronized NetWorkApi_Login getLoginApi() {
        String host = BbEnv.urlConfig().host();
        if (loginApi == null || !host.equals(loginApiHost)) {
            // Built on the same shared client as every other service here, so it shares its
            // cookies and interceptors.
            loginApi = NetWorkService.getNetAPIService(NetWorkApi_Login.class, getOkHttpClient(DEFAULT_TIMEOUT_SECONDS), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            loginApiHost = host;
        }
        return loginApi;
    }

    /**
     * The whole envelope, unsuccessful ones included: the login flow branches on its Outcome.
     */
    public Observable<ResponseModel<LoginTicketResp>> loginOnApp(LoginTicketReq req) {
        // No unwrap and no TokenHandler. An unsuccessful Outcome arrives through onNext, and only
        // transport or parsing failures reach onError.
        return getLoginApi().loginOnApp(req)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<UserInfo> pivotalInfo() {
        return unwrap(getLoginApi().pivotalInfo());
    }

    public Observable<Object> commonSendSMSUnLogin(SMSReqModel req) {
        // unwrap completes without an item when Data is null. defaultIfEmpty then emits
        // Boolean.TRUE, so subscribers get one onNext on success either way.
        return unwrap(getLoginApi().commonSendSMSUnLogin(req)).defaultIfEmpty(Boolean.TRUE);
    }

    public Observable<Object> commonSendSMSLogined(SMSReqModel req) {
        // Same as commonSendSMSUnLogin, for the logged-in endpoint.
        return unwrap(getLoginApi().commonSendSMSLogined(req)).defaultIfEmpty(Boolean.TRUE);
    }

    public Observable<Bitmap> downloadNewImageCode() {
        // Data is a map whose "image" entry is Base64 text. Because unwrap already applied
        // observeOn(ui), this map and its decoding run on the ui scheduler.
        return unwrap(getLoginApi().downloadNewImageCode())
                .map(data -> {
                    // Base64.decode throws IllegalArgumentException on bad input, and that
                    // exception ends the stream with onError.
                    byte[] png = android.util.Base64.decode(data.get("image"), android.util.Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot decode. RxJava 2's map does
                    // not let a null through, so the stream then ends with an error.
                    return BitmapFactory.decodeByteArray(png, 0, png.length);
                });
    }

    public Observable<ResponseModel<CheckUnBunding>> canUnBundlingThird(int thirdType) {
        // Returns the raw envelope with no unwrap and no token retry, so the caller reads Outcome
        // itself.
        return getLoginApi().canUnBundlingThird(thirdType)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<Boolean> unBundlingThird(int thirdType) {
        // Unlike canUnBundlingThird, this goes through unwrap, so a refusal arrives as a
        // ResponseError.
        return unwrap(getLoginApi().unBundlingThird(thirdType));
    }

    /**
     * The third-party accounts bound to the user.
     */
    public Observable<List<ThirdPart>> thirdPartyList() {
        return unwrap(getLoginApi().thirdPartyList());
    }
}
