/*
 * Builds a one-tab share screen from one of two fragments, chosen by the launch extras. A true
 * "i1" selects ShareShotFragment. Otherwise MainShareStockMarketFragment is used, with "i2" set
 * from the share type. Both get a copy of the extras with the share url under "i4" and the default
 * bottom style, which replaces any style sent in the intent.
 */
package com.evtedex.commonlib.share.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.share.fragment.MainShareStockMarketFragment;
import com.evtedex.commonlib.share.fragment.ShareShotFragment;
import com.evtedex.commonlib.share.utils.ShareBottomViewSetUpUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stock card share (scheme APP_SHARE_STOCK_PIC): a screenshot ("i1" with INTENT_PIC_PATH) or the
 * market card built from the ShareContent under "i3"; share type
 * INTENT_SHARE_TYPE_SINGLE_MARKETPOSITION shows the positions.
 */
public class ShareStockActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("i4", getShareUrl());
        args.putParcelable("INTENT_SHARE_BOTTOM_STYLE", ShareBottomViewSetUpUtils.getIns().setUpBundle(new Bundle(), this));
        Fragment fragment;
        // A missing "i1" reads as false, so launches without it show the market card.
        if (args.getBoolean("i1")) {
            fragment = new ShareShotFragment();
        } else {
            // A missing INTENT_SHARE_TYPE reads as 0. "i2" is true only when the extra equals
            // INTENT_SHARE_TYPE_SINGLE_MARKETPOSITION.
            args.putBoolean("i2", args.getInt("INTENT_SHARE_TYPE") == BaseIntentConstant.INTENT_SHARE_TYPE_SINGLE_MARKETPOSITION);
            fragment = new MainShareStockMarketFragment();
        }
        fragment.setArguments(args);
        fragments = new ArrayList<>(Collections.singletonList(fragment));
        mDatas = new ArrayList<>(Collections.singletonList(getString(R.string.share_text)));
        initPagerIndicator();
        initFragment();
    }
}
