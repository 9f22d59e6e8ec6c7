/*
 * Declares the Retrofit calls for placing trades, reading buying power, checking and changing
 * option margin, and listing, viewing and buying option packages. Every path except trade's comes
 * from TradeUrlConstant. trade takes its whole path from the caller, so one method serves several
 * order endpoints. Each call returns an Observable that sends its request on subscription.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.http.ResponseModel;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.model.MarginInfoModel;
import com.telbenex.ustrade.model.MarginRequestModel;
import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;
import com.telbenex.ustrade.model.OptionCurrentModel;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeUrlConstant;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Trade endpoints: stock and option order validate/confirm, buying power, margin, option packages.
 * The validate and confirm paths are chosen by the caller from TradeUrlConstant.
 */
public interface NetWorkApi_Trade {

    /**
     * encoded = true passes the path with its slashes unescaped, so a multi-segment path such as
     * a/b stays a/b. The caller must supply a path that is already URL-safe.
     */
    @POST("{path}")
    Observable<ResponseModel<StockTradeParameter>> trade(@Path(value = "path", encoded = true) String path, @Body StockTradeParameter parameter);

    /**
     * Posts the same StockTradeParameter body as trade.
     */
    @POST(TradeUrlConstant.BUY_POWER_NEW)
    Observable<ResponseModel<MarginBuyPower>> buyPower(@Body StockTradeParameter parameter);

    @POST(TradeUrlConstant.OPTION_COMBINATION_SINGLE_BUY_POWER)
    Observable<ResponseModel<MarginBuyPower>> optionCombinedSingleBuyPower(@Body OptionBuyPowerRequestModel model);

    @POST(TradeUrlConstant.MARGIN_INFO)
    Observable<ResponseModel<MarginResultModel>> optionMarginInfo(@Body MarginInfoModel model);

    @POST(TradeUrlConstant.MARGIN_CHANGE)
    Observable<ResponseModel<MarginResultModel>> optionMarginChange(@Body MarginRequestModel model);

    @GET(TradeUrlConstant.OPTION_CURRENT)
    Observable<ResponseModel<OptionCurrentModel>> getOptionCurrent();

    @GET(TradeUrlConstant.OPTION_DETAIL)
    Observable<ResponseModel<OptionCurrentModel.PackageListBean>> getOptionDetail(@Query("id") String id);

    @GET(TradeUrlConstant.OPTION_PACKAGE_PRE_BUY)
    Observable<ResponseModel<OptionCurrentModel>> optionPackagePreBuy(@Query("id") String id);

    @POST(TradeUrlConstant.OPTION_PACKAGE_BUY)
    Observable<ResponseModel<OptionCurrentModel.PackageListBean>> optionPackageBuy(@Query("id") String id);

    /**
     * skip and take are primitive ints, so both always appear in the query.
     */
    @GET(TradeUrlConstant.OPTION_HISTORY)
    Observable<ResponseModel<OptionCurrentModel>> getOptionHistory(@Query("skip") int skip, @Query("take") int take);
}
