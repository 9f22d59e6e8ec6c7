/*
 * Plans a first deposit of the entered amount. It fetches fresh user info and, only when achStatus
 * is 4, sends amount as a planned deposit, reporting 1400 on success or 1500 with the error from
 * either request.
 */
package com.evtedex.transfer.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.transfer.net.TransferNetManager;

/**
 * Onboarding deposit: plans the first ACH deposit. A user without a linked bank is sent to the
 * ACH linking flow first (11000).
 */
public class PlanDepositViewModel extends BindAchViewModel {

    public final MutableLiveData<String> amount = new MutableLiveData<>();

    public void submitPlanDeposit() {
        showLoading();
        collectDisposable(ApiWrapper.getInstance().info()
                .doOnNext(userInfo -> {
                    // Any other status sends 11000 with the user info, and the filter below ends
                    // the chain with no deposit request and no 1400. doFinally still hides
                    // loading.
                    if (userInfo.achStatus != 4) {
                        eventEmitter.setValue(new ViewEvent(11000, userInfo));
                    }
                })
                .filter(userInfo -> userInfo.achStatus == 4)
                .flatMap(userInfo -> TransferNetManager.getIns().applyPlannedDeposit(amount.getValue()))
                .doFinally(this::dismissLoading)
                .subscribe(ok -> eventEmitter.setValue(new ViewEvent(1400)),
                        err -> eventEmitter.setValue(new ViewEvent(1500, err))));
    }
}
