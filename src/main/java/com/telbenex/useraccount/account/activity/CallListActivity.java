/*
 * Hosts a CallListFragment under a title bar showing the margin-call title; onCreate sets the
 * layout, then the title, then commits the fragment into the position_frame container.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.CallListFragment;
import com.evtedex.commonlib.BaseActivity;

/**
 * 待补仓列表页面
 */
public class CallListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypositions);
        setMarginCallTitle();
        initView();
    }

    /**
     * 待补仓列表标题
     */
    private void setMarginCallTitle() {
        mTitleBar.setCenterTitleView(getResources().getString(R.string.js_noticMarginCall));
    }


    private void initView() {
        CallListFragment callListFragment = new CallListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in position_frame before adding this one, and
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.replace(R.id.position_frame, callListFragment).commit();
    }

}
