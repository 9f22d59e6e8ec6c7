package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.market.model.GFVRespModel;
import com.evtedex.market.model.GfvItem;
import com.evtedex.market.model.UnSelectEnableRespModel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;

/**
 * The unsettled-funds (GFV) switch of the stock account, parsed with the Gson converter.
 */
public interface NetWorkApi_Gfv {

    @GET(URLConstant.GFV_HISTORY)
    Observable<ResponseModel<ArrayList<GfvItem>>> getGfvHistory();

    @GET(URLConstant.GFV_UNSETTLE_ENABLE)
    Observable<ResponseModel<UnSelectEnableRespModel>> unsettleEnable();

    /**
     * Fails when the mode was already changed today.
     */
    @GET(URLConstant.GFV_CHECK_CHANGE)
    Observable<ResponseModel<Boolean>> checkCanChangeAccountType();

    @POST(URLConstant.GFV_OPEN_UNSETTLE)
    Observable<ResponseModel<GFVRespModel>> openUnsettle();

    @POST(URLConstant.GFV_CLOSE_UNSETTLE)
    Observable<ResponseModel<Boolean>> closeUnsettle();
}
