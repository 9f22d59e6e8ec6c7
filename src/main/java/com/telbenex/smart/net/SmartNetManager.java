/*
 * Gives the smart portfolio page one shared entry point for its two requests. Each request is
 * passed straight to the ApiWrapper singleton and returned as an Observable for the caller to
 * subscribe to. The account comes wrapped in a ResponseModel; the recommendation list does not.
 */
package com.telbenex.smart.net;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.ResponseModel;
import com.telbenex.smart.model.PortfolioRecommend;
import com.telbenex.smart.model.SmartAccount;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * Requests of the smart (robo-advisor) portfolio page.
 */
public class SmartNetManager {

    private static final SmartNetManager INSTANCE = new SmartNetManager();

    public static SmartNetManager getIns() {
        return INSTANCE;
    }

    public Observable<ResponseModel<SmartAccount>> getSmartAccount() {
        return ApiWrapper.getInstance().getSmartAccount();
    }

    public Observable<ArrayList<PortfolioRecommend>> getSmartRecommend() {
        return ApiWrapper.getInstance().getSmartRecommend();
    }
}
