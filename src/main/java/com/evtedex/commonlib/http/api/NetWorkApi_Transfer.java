/*
 * Declares the Retrofit calls for funding. They cover ACH account info, routing lookup, linking,
 * reissue, micro-deposit verification, cancel and transfer, plus RTP transfers, planned deposits,
 * wire-in bank details and e-mail, wire-out branches and withdrawal, and statements. Paths are
 * constants on the interface itself instead of URLConstant. Each call returns an Observable that
 * sends its request on subscription, and each result is wrapped in ResponseModel. Bodies go out as
 * JSON objects, and the remaining inputs go as form fields or query parameters.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.transfer.WithdrawBranch;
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
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Funding endpoints: ACH link and transfers, RTP, wire instructions, wire-out branches, statements.
 */
public interface NetWorkApi_Transfer {

    /**
     * Interface fields are implicitly public static final, so the annotations below can use these
     * paths as constants.
     */
    String ACH_INFO = "api/v2/transfer/ach/info";
    String ACH_ROUTING = "api/v2/transfer/ach/routing";
    String ACH_APPLY = "api/v2/transfer/ach/apply";
    String ACH_REISSUE = "api/v2/transfer/ach/reissue";
    String ACH_VERIFY = "api/v2/transfer/ach/verify";
    String ACH_CANCEL = "api/v2/transfer/ach/cancel";
    String ACH_TRANSFER = "api/v2/transfer/ach/transfer";
    String RTP_RELATIONSHIPS = "api/v2/transfer/rtp/relationships";
    String RTP_TRANSFER = "api/v2/transfer/rtp/transfer";
    String PLAN_DEPOSIT = "api/v2/transfer/plannedDeposit";
    String WIRE_APEX_INFO = "api/v2/transfer/wire/apexBankInfo";
    String WIRE_BANK_NOTES = "api/v2/transfer/wire/bankNotes";
    String WIRE_SEND_EMAIL = "api/v2/transfer/wire/sendEmail";
    String WIRE_BRANCHES = "api/v2/transfer/wire/branches";
    String WIRE_WITHDRAW = "api/v2/transfer/wire/withdraw";
    String STATEMENTS = "api/v2/transfer/statements";

    /**
     * type is an int and is always sent, while a null accountNumber is dropped from the query.
     */
    @GET(ACH_INFO)
    Observable<ResponseModel<List<BankInfo>>> getAchInfo(@Query("accountNumber") String accountNumber, @Query("type") int type);

    @GET(ACH_ROUTING)
    Observable<ResponseModel<RoutingInfo>> getRoutingInfo(@Query("routingNumber") String routingNumber);

    /**
     * Apply and reissue post the same BankInfo body to different paths.
     */
    @POST(ACH_APPLY)
    Observable<ResponseModel<Boolean>> applyAchInfo(@Body BankInfo bankInfo);

    @POST(ACH_REISSUE)
    Observable<ResponseModel<Boolean>> reissueAchInfo(@Body BankInfo bankInfo);

    /**
     * The BigDecimal amounts are written into the form as text, so 0.32 is sent as 0.32. achInfoId
     * is always sent.
     */
    @FormUrlEncoded
    @POST(ACH_VERIFY)
    Observable<ResponseModel<Boolean>> verifyMicroDeposit(@Field("achInfoId") int achInfoId,
                                                          @Field("firstAmount") BigDecimal firstAmount,
                                                          @Field("secondAmount") BigDecimal secondAmount);

    /**
     * The cancel request is a JSON body, unlike the form-encoded verify call above.
     */
    @POST(ACH_CANCEL)
    Observable<ResponseModel<Boolean>> applyCancelAchInfo(@Body AchCancleModel model);

    @POST(ACH_TRANSFER)
    Observable<ResponseModel<Boolean>> applyAchTrans(@Body AchTransferModel model);

    @GET(RTP_RELATIONSHIPS)
    Observable<ResponseModel<List<AchRelationship>>> getRtpRelationships();

    /**
     * amount is a String here, unlike the BigDecimal fields of verifyMicroDeposit, so the caller
     * formats the number.
     */
    @FormUrlEncoded
    @POST(RTP_TRANSFER)
    Observable<ResponseModel<Boolean>> applyRtpTransaction(@Field("relationshipId") int relationshipId, @Field("amount") String amount);

    @FormUrlEncoded
    @POST(PLAN_DEPOSIT)
    Observable<ResponseModel<Boolean>> applyPlannedDeposit(@Field("amount") String amount);

    @GET(WIRE_APEX_INFO)
    Observable<ResponseModel<ApexBankInfo>> apexBankInfo();

    @GET(WIRE_BANK_NOTES)
    Observable<ResponseModel<List<WireBankNote>>> getWireBankNoteList();

    @POST(WIRE_SEND_EMAIL)
    Observable<ResponseModel<Boolean>> sendWireBankEmail(@Body WireSendEmail email);

    /**
     * The data nests three levels: a map to lists of maps to lists of WithdrawBranch. Callers walk
     * all three levels to reach a branch.
     */
    @GET(WIRE_BRANCHES)
    Observable<ResponseModel<Map<String, List<Map<String, List<WithdrawBranch>>>>>> getAddressAndBranch(@Query("bankName") String bankName, @Query("countryCode") String countryCode);

    /**
     * Eight string fields, and any of them that is null is left out of the form.
     */
    @FormUrlEncoded
    @POST(WIRE_WITHDRAW)
    Observable<ResponseModel<Boolean>> applyWireWithdraw(@Field("country") String country, @Field("bankName") String bankName,
                                                         @Field("bankCode") String bankCode, @Field("swiftCode") String swiftCode,
                                                         @Field("province") String province, @Field("city") String city, @Field("branch") String branch,
                                                         @Field("amount") String amount);

    /**
     * The statement type is a string query parameter, and a null type is dropped.
     */
    @GET(STATEMENTS)
    Observable<ResponseModel<List<StatementItem>>> getStatements(@Query("type") String type);
}
