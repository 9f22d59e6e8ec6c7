/*
 * Declares the account module's HTTP endpoints for Retrofit, which generates the implementation.
 * Each method returns an RxJava Observable of the server's ResponseModel envelope, holding the
 * typed payload. The paths are relative and resolve against the base host supplied when the
 * service is built in AccountNetManager. Most inputs travel as @Query parameters, even on POSTs.
 * Only the PDT form, PDT submit and unit submit calls send a JSON @Body.
 */
package com.telbenex.useraccount.account.net;

import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.telbenex.useraccount.account.model.AccountReportModel;
import com.telbenex.useraccount.account.model.CheckPDTModel;
import com.telbenex.useraccount.account.model.DivideModel;
import com.telbenex.useraccount.account.model.InterestDetailShortModel;
import com.telbenex.useraccount.account.model.InterestModel;
import com.telbenex.useraccount.account.model.MarginCallModel;
import com.telbenex.useraccount.account.model.PDTResetFrom;
import com.telbenex.useraccount.account.model.PDTResetSubmitFrom;
import com.telbenex.useraccount.account.model.PositionsModel;
import com.telbenex.useraccount.account.model.ReportStockTradingModel;
import com.telbenex.useraccount.account.model.ScanCodeResult;
import com.telbenex.useraccount.account.model.StockReportDetail;
import com.telbenex.useraccount.account.model.StockReportDetailMarket;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.model.TradeRecordModel;
import com.telbenex.useraccount.account.model.WelfareDetail;
import com.telbenex.useraccount.account.model.WelfareItem;
import com.telbenex.useraccount.model.MessageSet;
import com.telbenex.useraccount.spac.UnitDetailModel;
import com.telbenex.useraccount.spac.UnitParamsModel;
import com.telbenex.useraccount.spac.UnitTypeResultModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account endpoints (assets, positions, reports, dividends, PDT reset, SPAC units, QR login).
 */
public interface AccountApi {

    /**
     * The paths are compile-time constants so the annotations below can use them. With no leading
     * slash, Retrofit appends each one to the base URL's path instead of replacing it.
     */
    String ASSET = "api/v2/account/asset";
    String MY_US_POSITIONS = "api/v2/account/myUSPositions";
    String IGNORE_MARGIN_FAILED = "api/v2/account/ignoreMarginFailed";
    String IGNORE_OPTION_FAILED = "api/v2/account/ignoreOptionFailed";
    String REPORT_TIME = "api/v2/report/reportTime";
    String REPORT_DETAIL_LIST = "api/v2/report/stockReportDetailList";
    String REPORT_TRADE_LIST = "api/v2/report/stockReportTradeList";
    String REPORT_TRADE_LIST_BY_DATE = "api/v2/report/stockReportTradeListByDate";
    String DIVIDEND_LIST = "api/v2/report/dividendList";
    String DIVIDEND_DETAIL = "api/v2/report/dividendDetail";
    String INTEREST_SHORT = "api/v2/report/interestShort";
    String PDT_CHECK = "api/v2/account/pdt/checkReset";
    String PDT_FORM = "api/v2/account/pdt/resetForm";
    String PDT_SUBMIT = "api/v2/account/pdt/submitReset";
    String UNIT_TYPE_LIST = "api/v2/spac/unitTypeList";
    String UNIT_DETAIL = "api/v2/spac/unitDetail";
    String UNIT_SUBMIT = "api/v2/spac/submitUnit";
    String UNIT_CANCEL = "api/v2/spac/cancelUnit";
    String WELFARE_DETAIL = "api/v2/welfare/detail";
    String WELFARE_LIST = "api/v2/welfare/list";
    String WELFARE_EXCHANGE = "api/v2/welfare/exchange";
    String TRADE_RECORDS = "api/v2/account/tradeRecords";
    String MARGIN_CALL_LIST = "api/v2/account/marginCallList";
    String ACCOUNT_REPORT = "api/v2/report/accountReport";
    String SCAN_CODE = "api/v2/user/scanCode";
    String SCAN_CODE_CONFIRM = "api/v2/user/scanCodeConfirm";
    String SCAN_CODE_CANCEL = "api/v2/user/scanCodeCancel";
    String MESSAGE_SETTING = "api/v2/message/setting";
    String MESSAGE_SETTING_SAVE = "api/v2/message/saveSetting";

    @GET(ASSET)
    Observable<ResponseModel<TotalAssets>> asset();

    /**
     * Paged by page number and page size. The two flags let the server include option and SPAC
     * positions in the same response.
     */
    @GET(MY_US_POSITIONS)
    Observable<ResponseModel<PositionsModel>> getMyUSPositions(@Query("withOption") boolean withOption, @Query("page") int page,
                                                               @Query("size") int size, @Query("withSpac") boolean withSpac);

    /**
     * Paged by offset: skip is the number of records already loaded and take is the page length.
     */
    @GET(TRADE_RECORDS)
    Observable<ResponseModel<List<TradeRecordModel>>> getTradeRecords(@Query("type") int type, @Query("skip") int skip,
                                                                      @Query("take") int take);

    @GET(MARGIN_CALL_LIST)
    Observable<ResponseModel<List<MarginCallModel>>> getMarginCallList();

    /**
     * Sends no body or parameters. The payload is typed Object because only success or failure
     * matters to the caller.
     */
    @POST(IGNORE_MARGIN_FAILED)
    Observable<ResponseModel<Object>> ignoreMarginFailed();

    @POST(IGNORE_OPTION_FAILED)
    Observable<ResponseModel<Object>> ignoreOptionFailed();

    /**
     * Gson fills the public type, name, startDate and endDate fields of each TimePeriods. Its
     * picked and confirmed dates start as null, so its getters fall back to the server strings.
     */
    @GET(REPORT_TIME)
    Observable<ResponseModel<List<TimePeriods>>> getReportTime();

    /**
     * Takes the same period, startDate and endDate trio as the report lists below. The dates are
     * plain strings, in whatever form the caller formats them.
     */
    @GET(ACCOUNT_REPORT)
    Observable<ResponseModel<AccountReportModel.V3>> getAccountReport(@Query("period") int period, @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate);

    /**
     * Uses offset and size paging, unlike the skip and take paging of the trade list. The sort
     * value is passed through as an int.
     */
    @GET(REPORT_DETAIL_LIST)
    Observable<ResponseModel<StockReportDetail>> stockReportDetailList(@Query("period") int period, @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate, @Query("symbol") String symbol,
                                                                       @Query("offset") int offset, @Query("size") int size,
                                                                       @Query("sort") int sort);

    /**
     * Filters the trades by period and date range, and optionally by symbol or instrument, with
     * skip and take paging.
     */
    @GET(REPORT_TRADE_LIST)
    Observable<ResponseModel<List<ReportStockTradingModel>>> stockReportTradeList(@Query("period") int period, @Query("type") int type,
                                                                                  @Query("symbol") String symbol, @Query("startDate") String startDate,
                                                                                  @Query("endDate") String endDate, @Query("instrumentId") String instrumentId,
                                                                                  @Query("skip") int skip, @Query("take") int take);

    /**
     * Fetches one instrument's trades of the given type on a single date, without paging.
     */
    @GET(REPORT_TRADE_LIST_BY_DATE)
    Observable<ResponseModel<List<ReportStockTradingModel>>> stockReportTradeListByDate(@Query("instrumentId") String instrumentId,
                                                                                        @Query("type") int type, @Query("date") String date);

    /**
     * The payload is declared as ArrayList rather than List, so Gson builds that concrete type.
     */
    @GET(DIVIDEND_LIST)
    Observable<ResponseModel<ArrayList<DivideModel>>> getDividendList(@Query("period") int period, @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate, @Query("offset") int offset,
                                                                      @Query("size") int size);

    /**
     * Mixes a single date with the period range and offset paging. The parameter order differs
     * from getDividendList, so positional callers must follow this signature.
     */
    @GET(DIVIDEND_DETAIL)
    Observable<ResponseModel<ArrayList<InterestModel>>> getDividendDetail(@Query("date") String date, @Query("offset") int offset,
                                                                          @Query("size") int size, @Query("period") int period,
                                                                          @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET(INTEREST_SHORT)
    Observable<ResponseModel<InterestDetailShortModel>> getInterestShort(@Query("date") String date, @Query("offset") int offset,
                                                                         @Query("size") int size);

    @GET(PDT_CHECK)
    Observable<ResponseModel<CheckPDTModel>> checkPdtResetNew();

    /**
     * Posts the form object as JSON and receives a String payload.
     */
    @POST(PDT_FORM)
    Observable<ResponseModel<String>> pdtResetForm(@Body PDTResetFrom from);

    /**
     * Posts the completed reset as JSON. The Boolean payload carries the server's verdict.
     */
    @POST(PDT_SUBMIT)
    Observable<ResponseModel<Boolean>> submitPdtResetNew(@Body PDTResetSubmitFrom from);

    @GET(UNIT_TYPE_LIST)
    Observable<ResponseModel<UnitTypeResultModel>> getUnitTypeList(@Query("symbol") String symbol);

    /**
     * The unitType int selects one of the types that getUnitTypeList returns for the same symbol.
     */
    @GET(UNIT_DETAIL)
    Observable<ResponseModel<UnitDetailModel>> getUnitDetail(@Query("symbol") String symbol, @Query("unitType") int unitType);

    @POST(UNIT_SUBMIT)
    Observable<ResponseModel<Boolean>> submitUnit(@Body UnitParamsModel params);

    /**
     * A POST whose only input is the symbol query parameter.
     */
    @POST(UNIT_CANCEL)
    Observable<ResponseModel<Boolean>> submitCancel(@Query("symbol") String symbol);

    @GET(WELFARE_DETAIL)
    Observable<ResponseModel<WelfareDetail>> getWelfareDetailInfo(@Query("id") String id);

    @GET(WELFARE_LIST)
    Observable<ResponseModel<List<WelfareItem>>> getWelfareList(@Query("status") Integer status);

    @POST(WELFARE_EXCHANGE)
    Observable<ResponseModel<WelfareItem>> exchangeCoupon(@Query("code") String code);

    /**
     * First step of QR login. scanCodeConfirm and scanCodeCancel below then each take a safeToken
     * string.
     */
    @POST(SCAN_CODE)
    Observable<ResponseModel<ScanCodeResult>> scanCode(@Query("qrCode") String qrCode);

    @POST(SCAN_CODE_CONFIRM)
    Observable<ResponseModel<ScanCodeResult>> scanCodeConfirm(@Query("safeToken") String safeToken);

    @POST(SCAN_CODE_CANCEL)
    Observable<ResponseModel<Object>> scanCodeCancel(@Query("safeToken") String safeToken);

    @GET(MESSAGE_SETTING)
    Observable<ResponseModel<MessageSet>> getMessageSetting();

    /**
     * The boolean channel flags are sent as the query strings "true" and "false".
     */
    @POST(MESSAGE_SETTING_SAVE)
    Observable<ResponseModel<Boolean>> saveMessageSetting(@Query("categoryId") String categoryId, @Query("status") int status,
                                                          @Query("sms") boolean sms, @Query("push") boolean push,
                                                          @Query("email") boolean email);
}
