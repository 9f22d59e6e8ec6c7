/*
 * Shows an empty FrameLayout as content and supplies the smart account title through the pageTitle
 * override.
 */
package com.telbenex.smart.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.smart.R;

/**
 * 智能账户首页
 */
public class HySmartAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.smart_account_title);
    }
}
