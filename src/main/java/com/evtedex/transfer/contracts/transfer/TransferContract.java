package com.evtedex.transfer.contracts.transfer;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evtedex.commonlib.BaseLibActivity;

import io.reactivex.disposables.Disposable;

/**
 * Amount screen of a transfer and the presenter that checks the amount and opens the preview.
 */
public interface TransferContract {

    interface View {
        Context getContext();

        BaseLibActivity getActivity();

        String getString(@StringRes int resId);

        String getTransferAmount();

        void showTransferAmountError(String message);

        void setPageTitle(String title);

        void showLoading();

        void dismissLoading();

        void showError(Throwable throwable);
    }

    interface Presenter<V extends View> {
        void bindView(V view);

        void prepareArgs(Bundle arguments);

        Bundle getArgs();

        V getTransferView();

        void onTransferViewReady();

        boolean checkTransferUnavailableAndTips();

        android.view.View.OnClickListener getPreviewClickListener();

        /** Adds the extras the preview page reads (besides the amount "i2"). */
        void onPreparePreviewArgs(Bundle bundle);

        boolean onInterceptPreviewClick(Bundle bundle);

        void toPreviewPage(Bundle bundle);

        void collectDisposable(@NonNull Disposable disposable);

        void dispose();
    }
}
