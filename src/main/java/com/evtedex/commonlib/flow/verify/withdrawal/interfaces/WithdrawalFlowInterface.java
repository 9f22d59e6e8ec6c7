package com.evtedex.commonlib.flow.verify.withdrawal.interfaces;

import android.content.Context;

import com.evtedex.commonlib.model.ResponseError;

import io.reactivex.Observable;

/**
 * Parts of a withdrawal flow: the screen it starts from and the request it finally sends.
 */
public interface WithdrawalFlowInterface {

    interface IEntryView {
        Context getContext();

        void showLoading();

        void dismissLoading();

        void showResponseError(ResponseError error);

        /** Asks the user to sign the withdrawal form (flows that need one). */
        void showSignatureView();

        /** Opens the identity check that comes before the withdrawal is sent. */
        void showVerifyView();
    }

    interface ApplyWithdrawalApi {
        Observable<String> apply();
    }
}
