package com.telbenex.useraccount.account.activity;

import android.os.Bundle;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.MainTabPositionFragment;
import com.evtedex.commonlib.BaseActivity;

/**
 * 我的持仓: the position tabs in a screen of their own. The intent extras (e.g.
 * INTENT_OPEN_FRAGMENT_INDEX, the tab to open) go to the fragment as its arguments.
 */
public class MyPositionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypositions);
        if (savedInstanceState == null) {
            MainTabPositionFragment fragment = new MainTabPositionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.position_frame, fragment).commit();
        }
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_my_positions_title);
    }
}
