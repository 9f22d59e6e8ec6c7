package com.evtedex.commonlib.flow.verify.withdrawal;

import com.evtedex.commonlib.flow.verify.withdrawal.interfaces.WithdrawalFlowInterface;

import io.reactivex.Observable;

/**
 * A withdrawal: starts from an entry screen, passes the verify step, then sends the request the
 * entry screen supplied.
 */
public abstract class AbsWithdrawalFlow {
    protected WithdrawalFlowInterface.IEntryView entryView;
    private WithdrawalFlowInterface.ApplyWithdrawalApi applyWithdrawalApi;

    public void registerEntryView(WithdrawalFlowInterface.IEntryView entryView) {
        this.entryView = entryView;
    }

    public WithdrawalFlowInterface.IEntryView getEntryView() {
        return entryView;
    }

    public void setApplyWithdrawalApi(WithdrawalFlowInterface.ApplyWithdrawalApi applyWithdrawalApi) {
        this.applyWithdrawalApi = applyWithdrawalApi;
    }

    public abstract void start();

    /**
     * Sends the withdrawal; called by the verify step once the user passed it.
     */
    public Observable<String> applyWithdrawal() {
        if (applyWithdrawalApi == null) {
            return Observable.error(new IllegalStateException("no withdrawal request set"));
        }
        return applyWithdrawalApi.apply();
    }

    public void release() {
        entryView = null;
        applyWithdrawalApi = null;
    }
}
