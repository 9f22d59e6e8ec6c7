package com.evtedex.monitor.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Monitor uploads. The content arrives already URL-encoded, so the field is sent as it is.
 */
public interface MonitorNetApi {
    String MONITOR = "api/v2/monitor/upload";
    String SAVE_ADJUST_INFO = "api/v2/monitor/adjust";

    @FormUrlEncoded
    @POST(MONITOR)
    Call<ResponseBody> monitor(@Field("type") String type, @Field(value = "content", encoded = true) String content);

    @POST(SAVE_ADJUST_INFO)
    Call<ResponseBody> saveAdjustInfo(@Body Map<String, String> params);
}
