/*
 * Declares the one GET request for the region lists. Its create builds the service from
 * ApiWrapper's client, Gson conversion and the Rx call adapter.
 */
package com.evtedex.login.data.remote

import com.evtedex.commonlib.BbEnv
import com.evtedex.commonlib.constant.URLConstant
import com.evtedex.commonlib.http.ApiWrapper
import com.evtedex.commonlib.http.NetWorkService
import com.evtedex.commonlib.http.ResponseModel
import com.evtedex.login.data.remote.model.RegionalSelectResponse
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The country and phone area code lists of the region select screen.
 */
interface RegionalSelectApi {

    @GET(URLConstant.COUNTRY_ALL_LIST)
    fun getRegions(): Observable<ResponseModel<RegionalSelectResponse>>

    companion object {
        // A new service is built on each call, against the host the URL config returns at that
        // moment, so a host change applies to the next call of create.
        fun create(): RegionalSelectApi = NetWorkService.getNetAPIService(
            RegionalSelectApi::class.java,
            ApiWrapper.getInstance().getOkHttpClient(15L),
            BbEnv.urlConfig().host(),
            NetWorkService.getGsonConverterFactory(),
            NetWorkService.getRxCallAdaptorFactory()
        )
    }
}
