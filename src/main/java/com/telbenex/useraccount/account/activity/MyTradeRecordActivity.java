package com.telbenex.useraccount.account.activity;

import android.os.Bundle;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.MainTradeFragment;
import com.evtedex.commonlib.BaseActivity;

/**
 * 历史纪录: the trade record tabs (stock, option, portfolio). The intent extras
 * (INTENT_OPEN_FRAGMENT_INDEX, "i2" the portfolio biz id) go to the fragment as its arguments.
 */
public class MyTradeRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypositions);
        if (savedInstanceState == null) {
            MainTradeFragment fragment = new MainTradeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.position_frame, fragment).commit();
        }
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_trade_record_title);
    }
}
