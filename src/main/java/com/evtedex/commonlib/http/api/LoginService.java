package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.http.ResponseModel;
import com.evtedex.commonlib.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Session endpoints called synchronously from the token repair thread, so they return Call.
 */
public interface LoginService {

    /**
     * Exchanges the stored token for a fresh one.
     */
    @FormUrlEncoded
    @POST(URLConstant.TOKEN_LOGIN)
    Call<ResponseModel<RegisterResponseModel>> tokenLogin_Call(@Field("username") String username,
                                                               @Field("token") String token,
                                                               @Field("deviceId") String deviceId,
                                                               @Field("appType") String appType);

    /**
     * Logs in with a session id handed over by the host app in SDK mode.
     */
    @FormUrlEncoded
    @POST(URLConstant.EXT_SESSION_ID_LOGIN)
    Call<ResponseModel<Object>> authLogin(@Field("sessionId") String sessionId);
}
