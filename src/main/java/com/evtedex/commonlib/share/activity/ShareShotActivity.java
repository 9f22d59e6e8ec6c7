/*
 * Screenshot share screen. withBitmap is the entry for an in-memory picture: it parks the bitmap
 * in a static field of ObjectSaveManager, then starts this activity with the trend share type and
 * a caller-chosen bottom style. onCreate gives ShareShotFragment a copy of the extras plus the
 * share url under "i4". It keeps a style that came with the intent and adds the default one only
 * when none did, then sets up a one-tab pager.
 */
package com.evtedex.commonlib.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.share.fragment.ShareShotFragment;
import com.evtedex.commonlib.share.utils.ShareBottomViewSetUpUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screenshot share (scheme APP_SHARE_PIC): the picture at INTENT_PIC_PATH, or for share type
 * INTENT_SHARE_TYPE_RECORD_TREND the bitmap held in ObjectSaveManager.shareReportTrend.
 */
public class ShareShotActivity extends ShareBaseActivity {

    /**
     * The bitmap travels through a static field, not the intent. It stays referenced there after
     * launch, and a later call overwrites it.
     */
    public static void withBitmap(Context context, Bitmap bitmap, @ColorInt int bottomBgColor, @DrawableRes int logoRes) {
        ObjectSaveManager.shareReportTrend = bitmap;
        Intent intent = new Intent(context, ShareShotActivity.class);
        intent.putExtra("INTENT_SHARE_TYPE", BaseIntentConstant.INTENT_SHARE_TYPE_RECORD_TREND);
        // The style is put as a Bundle Parcelable, matching how onCreate reads it back under the
        // same key.
        intent.putExtra("INTENT_SHARE_BOTTOM_STYLE", ShareBottomViewSetUpUtils.getIns().setUpBundle(new Bundle(), bottomBgColor, logoRes));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("i4", getShareUrl());
        // Keeps the style set by withBitmap. Launches without one get the share_bottom_bg colour
        // and logo style 1.
        if (args.getParcelable("INTENT_SHARE_BOTTOM_STYLE") == null) {
            args.putParcelable("INTENT_SHARE_BOTTOM_STYLE", ShareBottomViewSetUpUtils.getIns().setUpBundle(new Bundle(), this));
        }
        Fragment fragment = new ShareShotFragment();
        fragment.setArguments(args);
        fragments = new ArrayList<>(Collections.singletonList(fragment));
        mDatas = new ArrayList<>(Collections.singletonList(getString(R.string.share_text)));
        initPagerIndicator();
        initFragment();
    }
}
