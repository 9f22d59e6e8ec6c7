/*
 * Declares the Retrofit calls for account data, business configuration, the portfolio list,
 * quotes, the smart account, agreement signing, sharing and small status checks. Retrofit builds
 * the implementation from these annotations, and each path comes from URLConstant. Each method
 * returns an RxJava Observable, so no request goes out until it is subscribed, and each
 * subscription sends its own request. Results come wrapped in ResponseModel except for
 * getSignature, which hands back the raw body. The add, delete and sort portfolio calls all send a
 * list of PortfolioParameter, while the list and quote reads answer CapitalSymbol items.
 */
package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.SignAgreement;
import com.evtedex.commonlib.model.SpreadRatioReqModel;
import com.evtedex.commonlib.model.SpreadRatioRspModel;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.model.monitor.AppflyerInfo;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.share.ShareImage;
import com.evtedex.commonlib.model.market.SaveMoneyModel;

import com.evtedex.market.model.market.PortfolioParameter;
import com.telbenex.smart.model.PortfolioRecommend;
import com.telbenex.smart.model.SmartAccount;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account, agreement and other common endpoints, parsed with the Gson converter.
 */
public interface NetWorkApi {

    @GET(URLConstant.APP_BIZ_CONFIG)
    Observable<ResponseModel<SmartConfig>> getBizConfig(@Query("k") String key);

    @GET(URLConstant.GET_USERINFO)
    Observable<ResponseModel<UserInfo>> info();

    /**
     * Reads the list as CapitalSymbol items, while the add, delete and sort calls below send
     * PortfolioParameter items.
     */
    @GET(URLConstant.PORTFOLIO_LIST)
    Observable<ResponseModel<ArrayList<CapitalSymbol>>> getPortfolioList();

    /**
     * Answers the symbols the server could not add; empty when all were added.
     */
    @POST(URLConstant.PORTFOLIO_ADD)
    Observable<ResponseModel<ArrayList<PortfolioParameter>>> addPortfolio(@Body List<PortfolioParameter> symbols);

    /**
     * Answers the symbols the server could not delete; empty when all were deleted.
     */
    @POST(URLConstant.PORTFOLIO_DELETE)
    Observable<ResponseModel<ArrayList<PortfolioParameter>>> deletePortfolio(@Body List<PortfolioParameter> symbols);

    /**
     * The list is the JSON body, in the order given. The answer is only a Boolean, with no items
     * echoed back.
     */
    @POST(URLConstant.PORTFOLIO_SORT)
    Observable<ResponseModel<Boolean>> sortPortfolio(@Body List<PortfolioParameter> symbols);

    /**
     * All symbols travel in one query string, so the caller joins them into a single value before
     * the call.
     */
    @GET(URLConstant.GET_QUOTES)
    Observable<ResponseModel<ArrayList<CapitalSymbol>>> getQuotes(@Query("symbols") String symbols);

    @GET(URLConstant.GET_SMART_ASSET)
    Observable<ResponseModel<SmartAccount>> getSmartAccount();

    @GET(URLConstant.GET_SMART_RECOMMEND)
    Observable<ResponseModel<ArrayList<PortfolioRecommend>>> getSmartRecommend();

    /**
     * The data is typed Object, so Gson hands back generic maps, lists or primitives, and callers
     * must read fields from those themselves.
     */
    @GET(URLConstant.CHECK_COPY_ORDER)
    Observable<ResponseModel<Object>> checkCopyOrder(@Query("key") String key);

    /**
     * Unlike the query-based getters around it, this call posts a SpreadRatioReqModel as a JSON
     * body.
     */
    @POST(URLConstant.ORDER_SPREAD_RATIO)
    Observable<ResponseModel<SpreadRatioRspModel>> getSpreadRatio(@Body SpreadRatioReqModel model);

    /**
     * Looks up one agreement by name. postSignature below takes the same protocolName together
     * with a signVersion.
     */
    @GET(URLConstant.GET_PROTOCOL_DETAIL)
    Observable<ResponseModel<SignAgreement>> getProtocolDetail(@Query("protocolName") String protocolName);

    /**
     * The body is the signature image itself.
     */
    @GET(URLConstant.GET_SIGNATURE)
    Observable<ResponseBody> getSignature();

    /**
     * Answers the same SignAgreement shape as getProtocolDetail, but it is selected by type
     * instead of by name.
     */
    @GET(URLConstant.GET_OPEN_NEEDRESIGN)
    Observable<ResponseModel<SignAgreement>> getNeedReSign(@Query("type") String type);

    @FormUrlEncoded
    @POST(URLConstant.PROTOCOL_SIGNATURE)
    Observable<ResponseModel<Boolean>> updateSignature(@Field("signVersion") String signVersion,
                                                       @Field("decision") Integer decision);

    /**
     * Signs the named paper (an agreement, the account application, a receipt) with the stored
     * signature.
     */
    @FormUrlEncoded
    @POST(URLConstant.POST_SIGNATURE)
    Observable<ResponseModel<Boolean>> postSignature(@Field("protocolName") String protocolName,
                                                     @Field("signVersion") String signVersion);


    @GET(URLConstant.GET_SAVE_MONEY)
    Observable<ResponseModel<SaveMoneyModel>> saveMoney();

    /**
     * Posts the requested ShareImage entries and receives a list of the same type back.
     */
    @POST(URLConstant.GET_SHARE_IMAGE)
    Observable<ResponseModel<List<ShareImage>>> getShareImage(@Body List<ShareImage> types);

    @GET(URLConstant.APP_FLYER_INFO)
    Observable<ResponseModel<List<AppflyerInfo>>> appflyerInfo();

    /**
     * The count is a boxed Integer, so it comes back null when the data is absent from the
     * response.
     */
    @GET(URLConstant.GET_UNREAD_MESSAGE_COUNT)
    Observable<ResponseModel<Integer>> getUnreadMessageCount();

    @GET(URLConstant.LIVENESS_CHECK_ALERT)
    Observable<ResponseModel<LivenessCheckAlert>> livenessCheckAlert();

    @GET(URLConstant.SHOW_INFO_AND_MARKET)
    Observable<ResponseModel<InfoAndMarket>> showInfoAndMarket();
}
