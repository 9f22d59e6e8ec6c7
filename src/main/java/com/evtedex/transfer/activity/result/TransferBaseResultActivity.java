/*
 * Shared result screen: onCreate sets the layout, finds the center text and the next button, then
 * calls initData and initListener, which are empty hooks for subclasses to override.
 */
package com.evtedex.transfer.activity.result;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.transfer.R;

/**
 * Common page of the transfer results: icon, message and one button.
 */
public class TransferBaseResultActivity extends BaseActivity {
    protected TextView mTvCenter;
    protected Button mBtNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_base_result);
        mTvCenter = findViewById(R.id.transfer_result_center);
        mBtNext = findViewById(R.id.transfer_result_next);
        // The hooks run only after both views are found, so overrides can use mTvCenter and
        // mBtNext.
        initData();
        initListener();
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
