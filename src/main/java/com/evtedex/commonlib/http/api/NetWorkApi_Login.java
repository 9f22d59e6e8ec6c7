/*
 * Declares the Retrofit calls for signing in, registering, resetting and changing passwords,
 * sending and checking verify codes, changing contact details, and linking or unlinking
 * third-party accounts. Each call returns an Observable that sends its request on subscription,
 * and each result is wrapped in ResponseModel. Paths come from two constant classes,
 * LoginUrlConstant and URLConstant. login, register, bindingMobileOrEmail and validateToken all
 * answer RegisterResponseModel, the same type that LoginService.tokenLogin_Call returns. Most
 * calls are form-encoded, and Retrofit leaves any null String or Integer field out of the form.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.LoginUrlConstant;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.RegisterResponseModel;
import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.common.SMSReqModel;
import com.evtedex.commonlib.model.login.ChangeEmailMobileReq;
import com.evtedex.commonlib.model.login.CheckUnBunding;
import com.evtedex.commonlib.model.login.IdentityResp;
import com.evtedex.commonlib.model.login.LoginTicketReq;
import com.evtedex.commonlib.model.login.LoginTicketResp;
import com.evtedex.commonlib.model.login.ThirdPart;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Login, verify-code, contact change and third-party account endpoints.
 */
public interface NetWorkApi_Login {

    /**
     * Posts the request as a JSON body, unlike login below, which is form-encoded.
     */
    @POST(URLConstant.GENERATE_LOGIN_TICKET)
    Observable<ResponseModel<LoginTicketResp>> loginOnApp(@Body LoginTicketReq req);

    /**
     * Posts the ticket and deviceId as form fields and answers the same RegisterResponseModel as
     * register.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.LOGIN_BY_TICKET)
    Observable<ResponseModel<RegisterResponseModel>> login(@Field("ticket") String ticket,
                                                           @Field("deviceId") String deviceId);

    /**
     * The password and smsInputText go in as plain form fields. A null areaCodeId or channel is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.REGISTER)
    Observable<ResponseModel<RegisterResponseModel>> register(@Field("type") String type,
                                                              @Field("userName") String userName,
                                                              @Field("password") String password,
                                                              @Field("smsInputText") String smsInputText,
                                                              @Field("areaCodeId") String areaCodeId,
                                                              @Field("deviceId") String deviceId,
                                                              @Field("channel") String channel);

    /**
     * Takes the same five fields as register, without deviceId and channel, and answers an untyped
     * Object.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.RESET_PASSWORD)
    Observable<ResponseModel<Object>> resetPassword(@Field("type") String type,
                                                    @Field("userName") String userName,
                                                    @Field("password") String password,
                                                    @Field("smsInputText") String smsInputText,
                                                    @Field("areaCodeId") String areaCodeId);

    /**
     * Returns UserInfo, the same type as NetWorkApi.info, but from a LoginUrlConstant path.
     */
    @GET(LoginUrlConstant.PIVOTAL_INFO)
    Observable<ResponseModel<UserInfo>> pivotalInfo();

    /**
     * This call and commonSendSMSLogined below take the same SMSReqModel body and differ only by
     * path.
     */
    @POST(URLConstant.COMMON_SMS_SEND_UNLOGIN)
    Observable<ResponseModel<Object>> commonSendSMSUnLogin(@Body SMSReqModel req);

    @POST(URLConstant.COMMON_SMS_SEND_LOGINED)
    Observable<ResponseModel<Object>> commonSendSMSLogined(@Body SMSReqModel req);

    /**
     * Data holds the PNG as base64 under "image".
     */
    @GET(URLConstant.GETIMAGECAPATCHA)
    Observable<ResponseModel<Map<String, String>>> downloadNewImageCode();

    /**
     * Has no paging parameters, so the whole list arrives in one response.
     */
    @GET(URLConstant.GET_COUNTRY_CODE)
    Observable<ResponseModel<List<MobileCountryCode>>> getPhoneCodes();

    /**
     * Answers the same IdentityResp as offerEmail below.
     */
    @POST(LoginUrlConstant.CHANGE_EMAIL_MOBILE)
    Observable<ResponseModel<IdentityResp>> changeEmailMobile(@Body ChangeEmailMobileReq req);

    @FormUrlEncoded
    @POST(LoginUrlConstant.OFFER_EMAIL)
    Observable<ResponseModel<IdentityResp>> offerEmail(@Field("email") String email);

    /**
     * thirdType and type are primitive ints and are always sent. A null mobile or email is
     * dropped, so a caller can fill just one of them.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.BINDING_MOBILE_OR_EMAIL)
    Observable<ResponseModel<RegisterResponseModel>> bindingMobileOrEmail(@Field("thirdType") int thirdType,
                                                                          @Field("mobile") String mobile,
                                                                          @Field("email") String email,
                                                                          @Field("smsInputText") String smsInputText,
                                                                          @Field("deviceId") String deviceId,
                                                                          @Field("type") int type,
                                                                          @Field("areaCodeId") String areaCodeId,
                                                                          @Field("channel") String channel);

    /**
     * Posts a third-party token with its thirdType and the deviceId. It answers
     * RegisterResponseModel like the other sign-in calls.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.THIRD_VALIDATE_TOKEN)
    Observable<ResponseModel<RegisterResponseModel>> validateToken(@Field("thirdType") int thirdType,
                                                                   @Field("token") String token,
                                                                   @Field("deviceId") String deviceId);

    /**
     * Answers CheckUnBunding for the given thirdType, while unBundlingThird below takes the same
     * single field and answers only a Boolean.
     */
    @FormUrlEncoded
    @POST(URLConstant.CAN_UN_BUNDLING_THIRD)
    Observable<ResponseModel<CheckUnBunding>> canUnBundlingThird(@Field("thirdType") int thirdType);

    /**
     * The single int field is always written, which meets Retrofit's rule that a form-encoded
     * method carries at least one field.
     */
    @FormUrlEncoded
    @POST(URLConstant.UN_BUNDLING_THIRD)
    Observable<ResponseModel<Boolean>> unBundlingThird(@Field("thirdType") int thirdType);

    @GET(URLConstant.THIRD_PARTY_LIST)
    Observable<ResponseModel<List<ThirdPart>>> thirdPartyList();

    /**
     * All three fields are strings, and any that is null is left out of the form.
     */
    @FormUrlEncoded
    @POST(URLConstant.CHECK_VERIFY_CODE)
    Observable<ResponseModel<Boolean>> checkVerify(@Field("type") String type,
                                                   @Field("verifyType") String verifyType,
                                                   @Field("smsInputText") String smsInputText);

    @FormUrlEncoded
    @POST(URLConstant.CHECK_OLD_PWD)
    Observable<ResponseModel<Boolean>> checkOldPassword(@Field("password") String password);

    /**
     * Both passwords go in as plain form fields, and the result is only a Boolean.
     */
    @FormUrlEncoded
    @POST(LoginUrlConstant.CHANGE_PASSWORD)
    Observable<ResponseModel<Boolean>> changePassword(@Field("oldPassword") String oldPassword,
                                                      @Field("newPassword") String newPassword);
}
