/*
 * Turns each trade action of the stock and option forms into a call on the shared ApiWrapper
 * instance and returns that call's Observable as it is. Stock orders pick their preview and
 * confirm paths from the trade type. Single-option and combination orders each use a fixed pair of
 * paths. The buying-power, margin and option-package methods pass their argument straight through.
 * Callers reach the one eager instance through getIns.
 */
package com.telbenex.ustrade.net;

import com.evtedex.commonlib.http.ApiWrapper;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.model.MarginInfoModel;
import com.telbenex.ustrade.model.MarginRequestModel;
import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.model.StockTradeParameter;

import io.reactivex.Observable;

/**
 * Trade requests of the ustrade screens.
 */
public class TradeNetManager {

    /**
     * Created when the class loads, so getIns needs no locking and every caller gets the same
     * object.
     */
    private static final TradeNetManager INSTANCE = new TradeNetManager();

    public static TradeNetManager getIns() {
        return INSTANCE;
    }

    private TradeNetManager() {
    }

    /**
     * Preview path by trade type: 1,3 buy; 2,4 sell; 5 short; 6 cover.
     */
    public static String validatePath(int tradeNativeType) {
        // Types 1 and 3 and any value not listed fall to the buy preview; for example type 4 gives
        // the sell preview and type 6 the cover one.
        switch (tradeNativeType) {
            case 2:
            case 4:
                return TradeUrlConstant.SELL_PREVIEW;
            case 5:
                return TradeUrlConstant.VALIDATE_SHORT;
            case 6:
                return TradeUrlConstant.VALIDATE_COVER;
            default:
                return TradeUrlConstant.BUY_PREVIEW;
        }
    }

    /**
     * Confirm path by trade type, paired with {@link #validatePath(int)}.
     */
    public static String confirmPath(int tradeNativeType) {
        // Groups types exactly as validatePath does, so a preview and its confirm for one type
        // always go to the same side: 2 and 4 sell, 5 short, 6 cover, anything else buy.
        switch (tradeNativeType) {
            case 2:
            case 4:
                return TradeUrlConstant.SELL_CONFIRM;
            case 5:
                return TradeUrlConstant.SHORT_CONFIRM;
            case 6:
                return TradeUrlConstant.COVER_CONFIRM;
            default:
                return TradeUrlConstant.BUY_CONFIRM;
        }
    }

    public Observable<StockTradeParameter> validateStock(StockTradeParameter parameter) {
        // The trade type inside the parameter picks the path through validatePath; the parameter
        // itself is passed on unchanged.
        return ApiWrapper.getInstance().trade(validatePath(parameter.tradeNativeType), parameter);
    }

    public Observable<StockTradeParameter> confirmStock(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().trade(confirmPath(parameter.tradeNativeType), parameter);
    }

    public Observable<StockTradeParameter> validateOption(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().trade(TradeUrlConstant.VALIDATE_OPTION, parameter);
    }

    public Observable<StockTradeParameter> confirmOption(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().trade(TradeUrlConstant.OPTION_CONFIRM, parameter);
    }

    public Observable<StockTradeParameter> validateCombination(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().trade(TradeUrlConstant.VALIDATE_COMBINATION_OPTION, parameter);
    }

    public Observable<StockTradeParameter> confirmCombination(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().trade(TradeUrlConstant.OPTION_COMBINATION_CONFIRM, parameter);
    }

    /**
     * Stock buying power takes the same parameter type as an order; the reply gives share
     * quantities with and without margin.
     */
    public Observable<MarginBuyPower> stockBuyPower(StockTradeParameter parameter) {
        return ApiWrapper.getInstance().buyPower(parameter);
    }

    public Observable<MarginBuyPower> optionCombinedSingleBuyPower(OptionBuyPowerRequestModel model) {
        return ApiWrapper.getInstance().optionCombinedSingleBuyPower(model);
    }

    public Observable<MarginResultModel> optionMarginInfo(MarginInfoModel model) {
        return ApiWrapper.getInstance().optionMarginInfo(model);
    }

    public Observable<MarginResultModel> optionMarginChange(MarginRequestModel model) {
        return ApiWrapper.getInstance().optionMarginChange(model);
    }

    /**
     * This and the package methods below forward their argument as given; nothing here caches,
     * retries or checks the id.
     */
    public Observable<OptionCurrentModel> getOptionCurrent() {
        return ApiWrapper.getInstance().getOptionCurrent();
    }

    public Observable<OptionCurrentModel.PackageListBean> getOptionDetail(String id) {
        return ApiWrapper.getInstance().getOptionDetail(id);
    }

    public Observable<OptionCurrentModel> optionPackagePreBuy(String id) {
        return ApiWrapper.getInstance().optionPackagePreBuy(id);
    }

    public Observable<OptionCurrentModel.PackageListBean> optionPackageBuy(String id) {
        return ApiWrapper.getInstance().optionPackageBuy(id);
    }

    public Observable<OptionCurrentModel> getOptionHistory(int skip, int take) {
        return ApiWrapper.getInstance().getOptionHistory(skip, take);
    }
}
