/*
 * Shows one guide page at a time in a FrameLayout built in code, swapping GuideFragment instances
 * by index with fragment transactions. addPages fills the page list once per onCreate, and current
 * holds the index on screen, which is saved and read back across recreation. onNext and onPre move
 * through the list, and stepping past the last page closes the screen. onUpgrade runs a version
 * check whose VersionUpdate is kept so onDestroy can tear it down.
 */
package com.evtedex.commonlib.activitys;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.autoupdate.CountlyUpdateFetcher;
import com.evtedex.commonlib.autoupdate.VersionUpdate;
import com.evtedex.commonlib.fragments.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen guide of GuideFragment pages stepped by their buttons. Extra "i1" picks the guide:
 * 5 the K-line guide (three pages), 4 a single picture (drawable id in "i2") to acknowledge.
 */
public class GuideCommonActivity extends FragmentActivity {
    public static final int GUIDE_SHARE = 4;
    public static final int GUIDE_KLINE = 5;

    /**
     * Rebuilt in every onCreate, so its order has to stay the same between runs for a saved index
     * to mean the same page.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private int current;
    private VersionUpdate versionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.guide_container);
        setContentView(container);
        addPages(pages);
        // On recreation the fragment manager puts the shown fragment back by itself, so only the
        // index is read back instead of replacing the page again.
        if (savedInstanceState == null) {
            show(0);
        } else {
            current = savedInstanceState.getInt("current", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current", current);
    }

    /**
     * The guide's pages in order; guides of their own override this.
     */
    protected void addPages(List<Fragment> pages) {
        if (getIntent().getIntExtra("i1", 0) == GUIDE_KLINE) {
            pages.add(GuideFragment.newInstance(GuideFragment.GUIDE_START, R.drawable.guide_kline_1));
            pages.add(GuideFragment.newInstance(GuideFragment.GUIDE_NEXT_AND_PRE, R.drawable.guide_kline_2));
            pages.add(GuideFragment.newInstance(GuideFragment.GUIDE_FINISH_AND_PRE, R.drawable.guide_kline_3));
        } else {
            // "i2" reads as 0 when the extra is absent.
            pages.add(GuideFragment.newInstance(GuideFragment.GUIDE_I_GOT, getIntent().getIntExtra("i2", 0)));
        }
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.guide_container, pages.get(index))
                .commit();
    }

    public int getCurrentPage() {
        return current;
    }

    public void onNext() {
        // Example: the K-line guide has three pages, so at index 2 the check 2 < 2 fails and the
        // screen finishes; the single-picture guide finishes on its first onNext.
        if (current < pages.size() - 1) {
            show(current + 1);
        } else {
            onFinish();
        }
    }

    public void onPre() {
        // On the first page a back step does nothing.
        if (current > 0) {
            show(current - 1);
        }
    }

    public void onFinish() {
        finish();
    }

    /** Checks for a new version; the update dialog is shown over the guide. */
    public void onUpgrade() {
        // Created on first use and then reused, so repeated upgrade taps share one instance.
        if (versionUpdate == null) {
            versionUpdate = new VersionUpdate(this);
        }
        versionUpdate.checkHasNewVersion(true, new CountlyUpdateFetcher(), null);
    }

    @Override
    protected void onDestroy() {
        // Set only once onUpgrade has run; dismissALLDialog is called on it before
        // super.onDestroy.
        if (versionUpdate != null) {
            versionUpdate.dismissALLDialog();
        }
        super.onDestroy();
    }
}
