package com.evtedex.commonlib.flow.verify.withdrawal;

/**
 * ACH withdrawal: no form to sign, straight to the verify step.
 */
public class AchWithdrawalFlow extends AbsWithdrawalFlow {

    @Override
    public void start() {
        if (entryView != null) {
            entryView.showVerifyView();
        }
    }
}
