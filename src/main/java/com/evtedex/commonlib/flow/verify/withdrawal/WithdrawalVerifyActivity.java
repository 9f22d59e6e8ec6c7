/*
 * Screen that sends a pending withdrawal. It takes the flow held by WithdrawalManager and, on
 * confirm, subscribes to its applyWithdrawal, showing a loading state until the request ends.
 */
package com.evtedex.commonlib.flow.verify.withdrawal;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.AuthResultCode;
import com.evtedex.commonlib.utils.ErrorUtils;

/**
 * Verify step of a withdrawal (scheme FRAGMENT_WITHDRAWAL_VERIFY, "i1" = title): the user confirms
 * and the flow's request is sent. Finishes with AUTH_SUCESS when it went through.
 */
public class WithdrawalVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_verify);
        String title = getIntent().getStringExtra("i1");
        if (title != null) {
            setCenterTitleView(title);
        }
        AbsWithdrawalFlow flow = WithdrawalManager.getFlow();
        TextView message = findViewById(R.id.withdrawal_verify_message);
        Button confirm = findViewById(R.id.withdrawal_verify_confirm);
        // Without a flow there is nothing to send, so the screen only shows a message and disables
        // confirm.
        if (flow == null) {
            message.setText(R.string.withdrawal_verify_no_request);
            confirm.setEnabled(false);
            return;
        }
        confirm.setOnClickListener(v -> {
            showLoading();
            addViewDisposable(flow.applyWithdrawal()
                    .doFinally(this::dissmissLoading)
                    .subscribe(result -> {
                        // The returned string is not read; the caller is told only that the
                        // request succeeded.
                        setResult(AuthResultCode.AUTH_SUCESS);
                        finish();
                    }, e -> showError(ErrorUtils.checkErrorType(e, this))));
        });
    }
}
