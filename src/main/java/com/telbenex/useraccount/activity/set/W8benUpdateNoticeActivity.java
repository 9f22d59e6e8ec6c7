/*
 * Shows an empty FrameLayout as the whole content under the title from pageTitle; nothing else is
 * drawn or loaded.
 */
package com.telbenex.useraccount.activity.set;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;

/**
 * W8表单说明验证页
 */
public class W8benUpdateNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_w8ben_update_notice_title);
    }
}
