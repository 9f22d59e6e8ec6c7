/*
 * Opens a one-tab share screen holding ShareReportFragment, titled by share_text. The fragment
 * gets a copy of the intent extras plus the share url under "i4" and the default bottom-bar style.
 */
package com.evtedex.commonlib.share.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.share.fragment.ShareReportFragment;
import com.evtedex.commonlib.share.utils.ShareBottomViewSetUpUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Report card share (scheme APP_SHARE_REPORT_PIC): the ShareReportContent under "i3".
 */
public class ShareReportActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The copy keeps the puts below out of the intent's own extras. Missing extras give an
        // empty bundle.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("i4", getShareUrl());
        // Replaces any style sent in the intent with the default colour and logo.
        // ShareShotActivity keeps a sent style.
        args.putParcelable("INTENT_SHARE_BOTTOM_STYLE", ShareBottomViewSetUpUtils.getIns().setUpBundle(new Bundle(), this));
        Fragment fragment = new ShareReportFragment();
        fragment.setArguments(args);
        fragments = new ArrayList<>(Collections.singletonList(fragment));
        mDatas = new ArrayList<>(Collections.singletonList(getString(R.string.share_text)));
        initPagerIndicator();
        initFragment();
    }
}
