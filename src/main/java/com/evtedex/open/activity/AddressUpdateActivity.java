/*
 * Opens a screen titled with open_address_update_title whose content is an empty FrameLayout.
 */
package com.evtedex.open.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;

/**
 * Change of address screen (scheme changeAddress); opens under its title.
 */
public class AddressUpdateActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_address_update_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set after super.onCreate and holds no children, so only the title
        // shows.
        setContentView(new FrameLayout(this));
    }
}
