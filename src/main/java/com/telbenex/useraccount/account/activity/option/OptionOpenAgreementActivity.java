/*
 * A screen whose content view is a new, empty FrameLayout. Its pageTitle override returns the
 * option account opening agreement string as the title.
 */
package com.telbenex.useraccount.account.activity.option;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;

/**
 * 期权开户协议
 */
public class OptionOpenAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_option_open_agreement_title);
    }
}
