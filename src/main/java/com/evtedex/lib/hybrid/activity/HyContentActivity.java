/*
 * Hosts one ContentFragment in a container built in code, adding it only when none with
 * FRAGMENT_TAG exists yet, so a restored fragment is not doubled. A "hy_title" extra fixes the
 * centre title; without one, the title follows the page through onReceivedTitle.
 */
package com.evtedex.lib.hybrid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.evtedex.anno.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.lib.hybrid.fragment.AbsHyFragment;

/**
 * Shows a hybrid web page (scheme HYBRID_BASE): extra "hy_url" (absolute, or a path on the api
 * host), "hy_title" (else the page's own title) and "hy_data" (init data for the page).
 */
public class HyContentActivity extends BaseActivity {
    private static final String FRAGMENT_TAG = "hy_content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.hy_web_container);
        setContentView(container);
        String title = getIntent().getStringExtra("hy_title");
        if (!TextUtils.isEmpty(title)) {
            setCenterTitleView(title);
        }
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            ContentFragment fragment = new ContentFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hy_web_container, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    public static class ContentFragment extends AbsHyFragment {
        @Override
        protected String getPagePath() {
            String url = getArguments() == null ? null : getArguments().getString("hy_url");
            // An empty path is passed on instead of null, since AbsHyFragment calls startsWith on
            // it.
            return url == null ? "" : url;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Marks the page visible for getViewState(); 2 and 3 carry the meaning documented on
            // mViewState.
            mViewState = 2;
        }

        @Override
        public void onPause() {
            super.onPause();
            mViewState = 3;
        }

        @Override
        public void onReceivedTitle(String title) {
            String fixed = getArguments() == null ? null : getArguments().getString("hy_title");
            // The page title is shown only when no fixed title was passed in and the host is a
            // BaseActivity.
            if (TextUtils.isEmpty(fixed) && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setCenterTitleView(title);
            }
        }
    }
}
