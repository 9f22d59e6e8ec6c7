package com.evtedex.validator;

import android.content.Context;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.utils.FlutterRouteUtil;

import io.reactivex.Observable;

/**
 * Checks before a trade or a transfer whether the account must first answer the information and
 * market-data questions; if so it opens them and the check emits false.
 */
public class AccountChecker {

    private final Context context;

    public AccountChecker(Context context) {
        this.context = context;
    }

    public Observable<Boolean> checkInfoAndMarket() {
        return ApiWrapper.getInstance().showInfoAndMarket()
                .defaultIfEmpty(InfoAndMarket.SKIP)
                .map(info -> {
                    if (info.isNeedQuestionAndMarket()) {
                        FlutterRouteUtil.toCompleteAccount(context, info.questionAndMarketSelection, "");
                        return false;
                    }
                    return true;
                });
    }
}
