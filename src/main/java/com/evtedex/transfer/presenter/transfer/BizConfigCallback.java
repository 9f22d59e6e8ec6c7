/*
 * Relays a business-config refresh to a presenter's view. loading shows progress; completion
 * dismisses it and hands the current smart config to onBizConfig; failure dismisses it and shows
 * the error. Each step first checks getTransferView, so callbacks that arrive after the view is
 * gone do nothing.
 */
package com.evtedex.transfer.presenter.transfer;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.BbaeBusinessConfigManager;
import com.evtedex.transfer.contracts.transfer.TransferContract;

/**
 * Hands the loaded business config to the presenter, with loading shown on its view meanwhile.
 */
public class BizConfigCallback implements BbaeBusinessConfigManager.BusinessConfigRefresh {
    private final AbsTransferPresenter presenter;

    public BizConfigCallback(AbsTransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loading() {
        TransferContract.View view = presenter.getTransferView();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCompleted() {
        TransferContract.View view = presenter.getTransferView();
        if (view != null) {
            view.dismissLoading();
            presenter.onBizConfig(view, BbEnv.getIns().getSmartConfig());
        }
    }

    @Override
    public void onError(Throwable e) {
        TransferContract.View view = presenter.getTransferView();
        if (view != null) {
            view.dismissLoading();
            view.showError(e);
        }
    }
}
