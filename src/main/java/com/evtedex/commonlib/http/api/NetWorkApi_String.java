package com.evtedex.commonlib.http.api;

import com.evtedex.commonlib.constant.URLConstant;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.POST;

/**
 * Endpoints whose body is taken as it comes, without the Gson converter.
 */
public interface NetWorkApi_String {

    @POST(URLConstant.LOGOUT)
    Observable<ResponseBody> logOut();
}
