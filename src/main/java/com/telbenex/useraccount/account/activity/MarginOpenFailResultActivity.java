/*
 * Shows the rejection message kept on the cached UserInfo and a reapply button that opens the
 * margin introduction scheme and then closes this screen.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.telbenex.useraccount.R;

/**
 * Why the margin application failed, with the way to apply again.
 */
public class MarginOpenFailResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_open_fail_result);
        mTitleBar.setCenterTitleView(getString(R.string.js_applyMarginFailed));
        UserInfo userInfo = AccountManager.getIns().getUserInfo();
        TextView reasonText = findViewById(R.id.tv_margin_fail_reason);
        // With no cached user, the reason is blank instead of failing; a null marginRejectMsg is
        // passed to setText as it is.
        reasonText.setText(userInfo == null ? "" : userInfo.marginRejectMsg);
        findViewById(R.id.btn_margin_reapply).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The scheme gets the boolean "i1" set to true. finish() follows, so pressing back
            // from the introduction does not return to this screen.
            bundle.putBoolean("i1", true);
            SchemeDispatcher.sendScheme(this, SchemeDispatcher.ACCOUNT_MARGIN_INTRODUCE, bundle);
            finish();
        });
    }
}
