/*
 * Serves the account module's requests through one shared instance. It builds the Retrofit
 * AccountApi on first use and rebuilds it whenever the configured host changes. Every public
 * method fetches the current service through api(), calls the matching endpoint and passes the
 * result through unwrap, so callers get typed payloads instead of envelopes. Host checking happens
 * on each call, so a switch of environment takes effect with the next request, without reset code.
 */
package com.telbenex.useraccount.account.net;

import static com.evtedex.commonlib.http.ApiWrapper.unwrap;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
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

/**
 * Requests of the account module. Like ApiWrapper, each call unwraps the ResponseModel: a
 * successful response emits its Data (or completes when Data is null), any other outcome fails
 * with ResponseError; results arrive on the ui scheduler.
 */
public class AccountNetManager {

    /**
     * Volatile makes the double-checked locking in getIns() sound: no thread can see a reference
     * to a half-built instance.
     */
    private static volatile AccountNetManager instance;

    /**
     * The host the current api was built for, compared on every call to detect a change of
     * environment.
     */
    private String serviceHost;
    private AccountApi api;

    /**
     * The unlocked first check keeps later calls lock-free. The second check inside the lock stops
     * two racing threads from each creating an instance.
     */
    public static AccountNetManager getIns() {
        if (instance == null) {
            synchronized (AccountNetManager.class) {
                if (instance == null) {
                    instance = new AccountNetManager();
                }
            }
        }
        return instance;
    }

    private AccountNetManager() {
    }

    /**
     * Synchronized so concurrent callers cannot build two services or see api and serviceHost out
     * of step. host() must not return null, since equals is called on it.
     */
    private synchronized AccountApi api() {
        String host = BbEnv.urlConfig().host();
        if (api == null || !host.equals(serviceHost)) {
            // Reuses ApiWrapper's OkHttp client. The Gson converter and Rx call adapter are what
            // let the interface's Observable<ResponseModel<...>> return types work.
            api = NetWorkService.getNetAPIService(AccountApi.class, ApiWrapper.getInstance().getOkHttpClient(15L), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            serviceHost = host;
        }
        return api;
    }

    public Observable<TotalAssets> asset() {
        // Each request is only declared here: Retrofit's Rx adapter sends it when the returned
        // Observable is subscribed.
        return unwrap(api().asset());
    }

    public Observable<PositionsModel> getMyUSPositions(boolean withOption, int page, int size, boolean withSpac) {
        return unwrap(api().getMyUSPositions(withOption, page, size, withSpac));
    }

    /**
     * Orders of one kind (1 stock, 2 option, 3 portfolio), newest first.
     */
    public Observable<List<TradeRecordModel>> getTradeRecords(int type, int skip, int take) {
        // skip counts records already loaded. For example, with take 20 the second page passes
        // skip 20.
        return unwrap(api().getTradeRecords(type, skip, take));
    }

    /**
     * The user's message settings: per message type its channels and the user's choice.
     */
    public Observable<MessageSet> getMessageSetting() {
        return unwrap(api().getMessageSetting());
    }

    public Observable<Boolean> saveMessageSetting(String categoryId, MessageSet.Setting setting) {
        // Spreads the setting's status and its three channel flags into separate query parameters.
        // setting must be non-null.
        return unwrap(api().saveMessageSetting(categoryId, setting.status, setting.sms, setting.push, setting.email));
    }

    public Observable<List<MarginCallModel>> getMarginCallList() {
        return unwrap(api().getMarginCallList());
    }

    public Observable<Object> ignoreMarginFailed() {
        return unwrap(api().ignoreMarginFailed());
    }

    public Observable<Object> ignoreOptionFailed() {
        return unwrap(api().ignoreOptionFailed());
    }

    /**
     * The periods emitted here feed the period, startDate and endDate arguments of the report
     * calls below.
     */
    public Observable<List<TimePeriods>> getReportTime() {
        return unwrap(api().getReportTime());
    }

    public Observable<AccountReportModel.V3> getAccountReport(int period, String startDate, String endDate) {
        return unwrap(api().getAccountReport(period, startDate, endDate));
    }

    public Observable<StockReportDetail> stockReportDetailList(int period, String startDate, String endDate, String symbol,
                                                               int offset, int size, int sort) {
        return unwrap(api().stockReportDetailList(period, startDate, endDate, symbol, offset, size, sort));
    }

    public Observable<List<ReportStockTradingModel>> stockReportTradeList(int period, int type, String symbol, String startDate,
                                                                         String endDate, String instrumentId, int skip, int take) {
        return unwrap(api().stockReportTradeList(period, type, symbol, startDate, endDate, instrumentId, skip, take));
    }

    public Observable<List<ReportStockTradingModel>> stockReportTradeListByDate(String instrumentId, int type, String date) {
        return unwrap(api().stockReportTradeListByDate(instrumentId, type, date));
    }

    public Observable<ArrayList<DivideModel>> getDividendList(int period, String startDate, String endDate, int offset, int size) {
        return unwrap(api().getDividendList(period, startDate, endDate, offset, size));
    }

    public Observable<ArrayList<InterestModel>> getDividendDetail(String date, int offset, int size, int period,
                                                                  String startDate, String endDate) {
        // Argument order matches AccountApi.getDividendDetail, which differs from
        // getDividendList's order.
        return unwrap(api().getDividendDetail(date, offset, size, period, startDate, endDate));
    }

    public Observable<InterestDetailShortModel> getInterestShort(String date, int offset, int size) {
        return unwrap(api().getInterestShort(date, offset, size));
    }

    public Observable<CheckPDTModel> checkPdtResetNew() {
        return unwrap(api().checkPdtResetNew());
    }

    /**
     * Emits the HTML of the filled-in reset form.
     */
    public Observable<String> pdtResetForm(PDTResetFrom from) {
        return unwrap(api().pdtResetForm(from));
    }

    public Observable<Boolean> submitPdtResetNew(PDTResetSubmitFrom from) {
        return unwrap(api().submitPdtResetNew(from));
    }

    public Observable<UnitTypeResultModel> getUnitTypeList(String symbol) {
        return unwrap(api().getUnitTypeList(symbol));
    }

    public Observable<UnitDetailModel> getUnitDetail(String symbol, int unitType) {
        return unwrap(api().getUnitDetail(symbol, unitType));
    }

    public Observable<Boolean> submitUnit(UnitParamsModel params) {
        return unwrap(api().submitUnit(params));
    }

    public Observable<Boolean> submitCancel(String symbol) {
        return unwrap(api().submitCancel(symbol));
    }

    public Observable<WelfareDetail> getWelfareDetailInfo(String id) {
        return unwrap(api().getWelfareDetailInfo(id));
    }

    /** status null: usable coupons; otherwise the coupons in that status (4 expired, 3 used). */
    public Observable<List<WelfareItem>> getWelfareList(Integer status) {
        return unwrap(api().getWelfareList(status));
    }

    public Observable<WelfareItem> exchangeCoupon(String code) {
        return unwrap(api().exchangeCoupon(code));
    }

    /**
     * Starts QR login. The confirm or cancel step that follows needs a safeToken string.
     */
    public Observable<ScanCodeResult> scanCode(String qrCode) {
        return unwrap(api().scanCode(qrCode));
    }

    public Observable<ScanCodeResult> scanCodeConfirm(String safeToken) {
        return unwrap(api().scanCodeConfirm(safeToken));
    }

    /**
     * The Object payload only signals success. A failure arrives as ResponseError, like every
     * other call here.
     */
    public Observable<Object> scanCodeCancel(String safeToken) {
        return unwrap(api().scanCodeCancel(safeToken));
    }
}
