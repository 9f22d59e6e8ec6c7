/*
 * Entry point for the funding screens' server calls. Every public method gets the API interface
 * from api() and passes the call through ApiWrapper.unwrap, which returns an RxJava Observable.
 * api() rebuilds the interface whenever the configured host changes, so switching environments
 * takes effect on the next call.
 */
package com.evtedex.transfer.net;

import static com.evtedex.commonlib.http.ApiWrapper.unwrap;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.http.api.NetWorkApi_Transfer;
import com.evtedex.commonlib.model.transfer.TransferBankInfo;
import com.evtedex.transfer.model.AchCancleModel;
import com.evtedex.transfer.model.AchRelationship;
import com.evtedex.transfer.model.AchTransferModel;
import com.evtedex.transfer.model.ApexBankInfo;
import com.evtedex.transfer.model.BankInfo;
import com.evtedex.transfer.model.RoutingInfo;
import com.evtedex.transfer.model.StatementItem;
import com.evtedex.transfer.model.WireBankNote;
import com.evtedex.transfer.model.WireSendEmail;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Calls of the funding screens. Answers come back on the UI thread; a refused request arrives as
 * a ResponseError.
 */
public class TransferNetManager {
    /**
     * Created once, eagerly, when the class is loaded; getIns always returns this instance.
     */
    private static final TransferNetManager INS = new TransferNetManager();

    /**
     * api and apiHost form a pair: the cached interface, and the host it was built for.
     */
    private NetWorkApi_Transfer api;
    private String apiHost;

    public static TransferNetManager getIns() {
        return INS;
    }

    /**
     * Synchronized so that two threads cannot both rebuild the interface or leave api and apiHost
     * out of step. host() must not return null, because equals is called on it.
     */
    private synchronized NetWorkApi_Transfer api() {
        String host = BbEnv.urlConfig().host();
        if (api == null || !host.equals(apiHost)) {
            api = NetWorkService.getNetAPIService(NetWorkApi_Transfer.class,
                    ApiWrapper.getInstance().getOkHttpClient(15L), host,
                    NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
            apiHost = host;
        }
        return api;
    }

    public Observable<List<BankInfo>> getAchInfo(String accountNumber, int type) {
        return unwrap(api().getAchInfo(accountNumber, type));
    }

    public Observable<RoutingInfo> getRoutingInfo(String routingNumber) {
        return unwrap(api().getRoutingInfo(routingNumber));
    }

    public Observable<Boolean> applyAchInfo(BankInfo bankInfo) {
        return unwrap(api().applyAchInfo(bankInfo));
    }

    public Observable<Boolean> reissueAchInfo(BankInfo bankInfo) {
        return unwrap(api().reissueAchInfo(bankInfo));
    }

    /**
     * Sends both amounts as BigDecimal together with the achInfoId of the link being verified.
     */
    public Observable<Boolean> verifyMicroDeposit(int achInfoId, BigDecimal firstAmount, BigDecimal secondAmount) {
        return unwrap(api().verifyMicroDeposit(achInfoId, firstAmount, secondAmount));
    }

    public Observable<Boolean> applyCancelAchInfo(AchCancleModel model) {
        return unwrap(api().applyCancelAchInfo(model));
    }

    public Observable<Boolean> applyAchTrans(AchTransferModel model) {
        return unwrap(api().applyAchTrans(model));
    }

    public Observable<List<AchRelationship>> getRtpRelationships() {
        return unwrap(api().getRtpRelationships());
    }

    public Observable<Boolean> applyRtpTransaction(int relationshipId, String amount) {
        return unwrap(api().applyRtpTransaction(relationshipId, amount));
    }

    public Observable<Boolean> applyPlannedDeposit(String amount) {
        return unwrap(api().applyPlannedDeposit(amount));
    }

    public Observable<ApexBankInfo> apexBankInfo() {
        return unwrap(api().apexBankInfo());
    }

    public Observable<List<WireBankNote>> getWireBankNoteList() {
        return unwrap(api().getWireBankNoteList());
    }

    public Observable<Boolean> sendWireBankEmail(WireSendEmail email) {
        return unwrap(api().sendWireBankEmail(email));
    }

    /**
     * Province -> [ {city -> [branch]} ], with the branches parsed as WithdrawBranch.
     */
    public Observable<Map> getAddressAndBranch(String bankName, String countryCode) {
        // The map step only changes the static type to a raw Map. Nothing is converted here, so
        // callers must cast the entries themselves.
        return unwrap(api().getAddressAndBranch(bankName, countryCode)).map(map -> (Map) map);
    }

    public Observable<Boolean> applyWireWithdraw(TransferBankInfo bankInfo, String amount) {
        // Only the country and the branch are null-checked. If either is missing, null is sent in
        // its place. The bankInfo object itself and its other fields are read directly, so
        // bankInfo must not be null.
        return unwrap(api().applyWireWithdraw(bankInfo.withDrawCountry == null ? null : bankInfo.withDrawCountry.code,
                bankInfo.bankName, bankInfo.bankCode, bankInfo.bankSwiftCode, bankInfo.bankProvince, bankInfo.bankCity,
                bankInfo.withdrawBranch == null ? null : bankInfo.withdrawBranch.branchName, amount));
    }

    public Observable<List<StatementItem>> getStatements(String type) {
        return unwrap(api().getStatements(type));
    }
}
