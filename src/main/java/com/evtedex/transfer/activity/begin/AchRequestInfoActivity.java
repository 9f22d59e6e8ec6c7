package com.evtedex.transfer.activity.begin;

import android.content.Intent;

/**
 * Deposit/withdraw entry of the account page (scheme TRANSFER_ACH_REQUEST, "i3" true = deposit):
 * the funding-method screen. Result pages return here with CLEAR_TOP, which refreshes the ACH
 * status.
 */
public class AchRequestInfoActivity extends TransferActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        viewModel.refreshStatus(null);
    }
}
