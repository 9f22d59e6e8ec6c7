/*
 * Shows an empty FrameLayout as its content and supplies the margin introduction title through the
 * pageTitle hook of BaseActivity; no other data is loaded.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;

/**
 * 期货和保证金说明
 */
public class MarginIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_margin_introduce_title);
    }
}
