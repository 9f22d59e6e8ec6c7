package com.evtedex.market.net;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.Information;
import com.evtedex.market.model.market.StockSimpleInfo;
import com.evtedex.market.model.market.TradeInfo;
import com.evtedex.market.model.market.TradingPeriodInfo;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.model.trade.OrderCopyReuslt;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.market.model.GFVRespModel;
import com.evtedex.market.model.GfvItem;
import com.evtedex.market.model.market.TimeAndSaleList;
import com.evtedex.market.model.market.UsTradeCancelRequestModel;
import com.evtedex.market.model.UnSelectEnableRespModel;
import com.evtedex.market.model.market.PortfolioParameter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Market requests of the market screens: the watchlist (list, add, delete, sort) and quotes.
 */
public class MarketNetManager {

    private static final MarketNetManager INSTANCE = new MarketNetManager();

    public static MarketNetManager getIns() {
        return INSTANCE;
    }

    /**
     * The watchlist of the logged-in user in its saved order, with quotes and positions.
     */
    public Observable<ArrayList<CapitalSymbol>> getPortfolioList() {
        return ApiWrapper.getInstance().getPortfolioList();
    }

    /**
     * Emits the symbols the server did not add: an empty list means added.
     */
    public Observable<ArrayList<PortfolioParameter>> addOneportfolio(MainCapitalSymbol symbol) {
        return ApiWrapper.getInstance().addPortfolio(Collections.singletonList(new PortfolioParameter(symbol)));
    }

    /**
     * Emits the symbols the server did not delete: an empty list means all were deleted.
     * symbols: MainCapitalSymbol items (a raw list, as the screens hold them).
     */
    public Observable<ArrayList<PortfolioParameter>> editPortfolioDelete(List symbols) {
        return ApiWrapper.getInstance().deletePortfolio(toParameters(symbols));
    }

    /**
     * Saves the watchlist in the order given (MainCapitalSymbol items).
     */
    public Observable<Boolean> editPortfolioSort(List symbols) {
        return ApiWrapper.getInstance().sortPortfolio(toParameters(symbols));
    }

    /**
     * Quotes of the given symbols, for watchlists kept on the device.
     */
    public Observable<ArrayList<CapitalSymbol>> getQuotes(List<? extends MainCapitalSymbol> symbols) {
        StringBuilder codes = new StringBuilder();
        for (MainCapitalSymbol symbol : symbols) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(symbol.Symbol);
        }
        return ApiWrapper.getInstance().getQuotes(codes.toString());
    }

    /**
     * The account's good-faith violations, newest first.
     */
    public Observable<ArrayList<GfvItem>> getGfvHistory() {
        return ApiWrapper.getInstance().getGfvHistory();
    }

    /**
     * Whether the account trades with unsettled funds, and its violation count.
     */
    public Observable<UnSelectEnableRespModel> unsettleEnable() {
        return ApiWrapper.getInstance().unsettleEnable();
    }

    /**
     * Emits once when the trading mode may be changed now; fails otherwise.
     */
    public Observable<Boolean> checkCanChangeAccountType() {
        return ApiWrapper.getInstance().checkCanChangeAccountType();
    }

    public Observable<GFVRespModel> openUnsettle() {
        return ApiWrapper.getInstance().openUnsettle();
    }

    public Observable<Boolean> closeUnsettle() {
        return ApiWrapper.getInstance().closeUnsettle();
    }

    /**
     * The latest take trades of a stock, newest first.
     */
    public Observable<TimeAndSaleList> getTimeAndSaleList(int take, String symbol) {
        return ApiWrapper.getInstance().getTimeAndSaleList(take, symbol);
    }

    public Observable<TimeAndSaleList> getOptionTimeAndSaleList(int take, String symbol) {
        return ApiWrapper.getInstance().getOptionTimeAndSaleList(take, symbol);
    }

    /**
     * Cancels a stock order; emits once the server took the request.
     */
    public Observable<Boolean> killOrder(UsTradeCancelRequestModel request) {
        return ApiWrapper.getInstance().killOrder(request);
    }

    public Observable<Boolean> killOptionOrder(UsTradeCancelRequestModel request) {
        return ApiWrapper.getInstance().killOptionOrder(request);
    }

    /**
     * The user's orders in one symbol, newest first.
     */
    public Observable<ArrayList<EntrustModel>> getSymbolOrders(String symbol) {
        return ApiWrapper.getInstance().getSymbolOrders(symbol);
    }

    /**
     * What the symbol supports: real-time quotes, margin, short selling and the other header flags.
     */
    public Observable<StockFlag> getStockFlag(String symbol, Integer type) {
        return ApiWrapper.getInstance().getStockFlag(symbol, type);
    }

    /**
     * Emits once when the shared order with this key may be copied; fails with the reason otherwise.
     */
    public Observable<OrderCopyReuslt> checkCopyOrder(String key) {
        return ApiWrapper.getInstance().checkCopyOrder(key).map(data -> new OrderCopyReuslt());
    }

    /**
     * The logged-in user's account information.
     */
    public Observable<UserInfo> info() {
        return ApiWrapper.getInstance().info();
    }

    /**
     * Best bid and ask of an option, and how often to ask again.
     */
    public Observable<QuoteInfo> getOptionQuoteInfo(String symbol) {
        return ApiWrapper.getInstance().getOptionQuoteInfo(symbol);
    }

    /**
     * The market's trading period now (pre-market, regular, after hours).
     */
    public Observable<TradingPeriodInfo> getMarketTradingPeriod() {
        return ApiWrapper.getInstance().getMarketTradingPeriod();
    }

    /**
     * The short quote of a stock, polled between full loads; the whole response, for its DataTime.
     */
    public Observable<ResponseModel<StockSimpleInfo>> getSimpleStockInfo(String symbol) {
        return ApiWrapper.getInstance().getSimpleStockInfo(symbol);
    }

    public Observable<QuoteInfo> getQuoteInfo(String symbol) {
        return ApiWrapper.getInstance().getQuoteInfo(symbol);
    }

    /**
     * The user's trading state in a stock (open orders).
     */
    public Observable<TradeInfo> getTradeExtraInfo(String symbol) {
        return ApiWrapper.getInstance().getTradeExtraInfo(symbol);
    }

    /**
     * The headlines about a stock.
     */
    public Observable<ArrayList<Information>> getStockinformList(String symbol) {
        return ApiWrapper.getInstance().getStockinformList(symbol);
    }

    private static List<PortfolioParameter> toParameters(List symbols) {
        List<PortfolioParameter> list = new ArrayList<>();
        for (Object symbol : symbols) {
            list.add(new PortfolioParameter((MainCapitalSymbol) symbol));
        }
        return list;
    }
}
