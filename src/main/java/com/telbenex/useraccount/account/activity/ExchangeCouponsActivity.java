/*
 * Builds a code field and an exchange button in code and sends the trimmed code to
 * AccountNetManager.exchangeCoupon. On success it sets RESULT_OK and finishes, so the calling
 * screen can react in its result callback.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;

/**
 * Exchanges a coupon code; on success returns RESULT_OK to WelfareActivity (request 666).
 */
public class ExchangeCouponsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText codeView = new EditText(this);
        codeView.setHint(R.string.welfare_exchange_hint);
        Button exchange = new Button(this);
        exchange.setText(R.string.bbae_coupon_exchange);
        root.addView(codeView);
        root.addView(exchange);
        setContentView(root);
        mTitleBar.setCenterTitleView(getString(R.string.bbae_coupon_exchange));
        exchange.setOnClickListener(v -> {
            String code = codeView.getText().toString().trim();
            // A blank or whitespace-only entry trims to empty, so no request is sent and no
            // message is shown.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            showLoading();
            // The subscription joins mCompositeSubscription. doFinally hides the loading view
            // after either success or error, so the spinner shown just before never stays up.
            mCompositeSubscription.add(AccountNetManager.getIns().exchangeCoupon(code)
                    .doFinally(this::dissmissLoading)
                    .subscribe(item -> {
                        setResult(RESULT_OK);
                        finish();
                    }, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
        });
    }
}
