package com.evtedex.open.activity.sign;

import com.evtedex.open.R;

/**
 * Signs the withdrawal receipt with the signature on file; returns RESULT_OK once the server
 * accepts.
 */
public class WithdrawalSignatureActivity extends SignatureActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_withdrawal_signature_title);
    }

    @Override
    protected String protocolName() {
        return "withdrawal_receipt";
    }

    @Override
    protected int hint() {
        return R.string.open_withdrawal_signature_hint;
    }
}
