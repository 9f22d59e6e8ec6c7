/*
 * Base for the deposit presenters. When the view is ready it fetches the receiving bank in the
 * background and stores it in apexBankInfo. onPreparePreviewArgs then writes the bank list, fixed
 * flags, the daily-limit result and that bank into the preview bundle. The bank is added only if
 * the request has already finished.
 */
package com.evtedex.transfer.presenter.transfer;

import android.os.Bundle;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.transfer.contracts.transfer.TransferContract;
import com.evtedex.transfer.model.ApexBankInfo;
import com.evtedex.transfer.net.TransferNetManager;

import java.math.BigDecimal;

/**
 * Deposit amount screens: loads the receiving (Apex) bank, and passes the banks, direction,
 * fee and daily-limit flags to the preview.
 */
public abstract class AbsDepositTransferPresenter<View extends TransferContract.View> extends AbsTransferPresenter<View> {

    protected ApexBankInfo apexBankInfo;

    @Override
    public void onTransferViewReady() {
        super.onTransferViewReady();
        // On failure, apexBankInfo stays null and the preview simply goes without "i6".
        collectDisposable(TransferNetManager.getIns().apexBankInfo()
                .subscribe(info -> apexBankInfo = info, nothingErrorConsumer));
    }

    @Override
    public void onPreparePreviewArgs(Bundle bundle) {
        bundle.putSerializable("i1", argBankInfoList);
        bundle.putBoolean("i3", true);
        bundle.putBoolean("i4", false);
        // Reads the amount from "i2", so the caller must put the amount into the bundle before
        // this method runs.
        bundle.putBoolean("i5", isOverDayMax(bundle.getString("i2")));
        if (apexBankInfo != null) {
            bundle.putSerializable("i6", apexBankInfo);
        }
    }

    /**
     * True when the amount is above what the bank may still bring in today.
     */
    protected boolean isOverDayMax(String amount) {
        // Example: dailyInAmount 500 and amount "600" gives true. "500" gives false, since only
        // strictly greater counts. compareTo ignores scale, so "500.00" equals 500. If neither the
        // bank nor the config gives a limit, the result is false.
        BigDecimal value = BigDecimalUtility.toBigDecimal(amount);
        BigDecimal left = argPrimaryBankInfo == null ? null : argPrimaryBankInfo.dailyInAmount;
        if (left == null) {
            SmartConfig config = BbEnv.getIns().getSmartConfig();
            left = config == null ? null : config.achMaxInComingAmount;
        }
        return left != null && value.compareTo(left) > 0;
    }
}
