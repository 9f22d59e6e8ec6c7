/*
 * Opens a screen titled with open_risk_resurvey_title whose content is an empty FrameLayout.
 */
package com.evtedex.open.activity.risk;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.open.R;

/**
 * Investment risk re-survey (scheme openRiskPreview); opens under its title.
 */
public class InvestRiskResurveyActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.open_risk_resurvey_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, and the childless FrameLayout leaves the page blank under its
        // title.
        setContentView(new FrameLayout(this));
    }
}
