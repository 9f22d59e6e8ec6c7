package com.evtedex.open.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;

/**
 * Change of ID number screen (scheme updateCard); opens under its title.
 */
public class IdentityUpdateActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_identity_update_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
