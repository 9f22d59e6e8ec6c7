/*
 * Opens a screen titled with open_request_title whose content is an empty FrameLayout.
 */
package com.evtedex.open.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;

/**
 * Account opening request form (scheme openRequest); opens under its title.
 */
public class OpenRequestActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_request_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first; the empty FrameLayout leaves the page blank under its title.
        setContentView(new FrameLayout(this));
    }
}
