/*
 * Shows an empty FrameLayout as content and supplies the smart_investment_style_save_title string
 * as the page title through pageTitle.
 */
package com.telbenex.smart.activity.style;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.smart.R;

/**
 * 智能账户：更改投资风格设置确认页面
 */
public class InvestmentStyleSaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.smart_investment_style_save_title);
    }
}
