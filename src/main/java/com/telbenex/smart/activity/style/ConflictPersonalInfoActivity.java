/*
 * Shows an empty FrameLayout as content and supplies the smart_conflict_personal_info_title string
 * as the page title through pageTitle.
 */
package com.telbenex.smart.activity.style;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.smart.R;

/**
 * 智能账户：开通前修改个人信息
 */
public class ConflictPersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.smart_conflict_personal_info_title);
    }
}
