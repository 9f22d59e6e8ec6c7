package com.telbenex.useraccount.account.help;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtedex.commonlib.WebViewActivity;

/**
 * A help-center web page: extras "title" and "url", and "rightText" shown at the right of the
 * title bar when given.
 */
public class AppWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rightText = getIntent().getStringExtra("rightText");
        if (!TextUtils.isEmpty(rightText)) {
            mTitleBar.setRightTextViewContent(rightText);
        }
    }
}
