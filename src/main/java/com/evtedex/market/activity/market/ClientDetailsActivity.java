/*
 * An activity whose content is a single empty FrameLayout, with a page title supplied through
 * pageTitle from a string resource.
 */
package com.evtedex.market.activity.market;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.market.R;

/**
 * Client details (scheme clientDetail); opens under its title.
 */
public class ClientDetailsActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.market_client_details_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
