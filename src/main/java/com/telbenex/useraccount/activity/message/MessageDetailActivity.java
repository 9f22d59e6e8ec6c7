/*
 * Sets an empty FrameLayout as the page content and supplies the localized message-detail title
 * through pageTitle().
 */
package com.telbenex.useraccount.activity.message;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;

/**
 * 消息详情页
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.account_message_detail_title);
    }
}
