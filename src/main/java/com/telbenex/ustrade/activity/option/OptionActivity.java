/*
 * Switches between the current and history option-package pages under a two-tab bar, building its
 * layout in code. Each page fragment is created on its first selection, kept in pages, and swapped
 * into one container.
 */
package com.telbenex.ustrade.activity.option;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.fragment.OptionBalanceFragment;
import com.telbenex.ustrade.fragment.OptionHistoryFragment;

/**
 * Option packages (scheme TRADE_OPTION_MAIN): a current tab and a history tab.
 */
public class OptionActivity extends BaseActivity {

    /**
     * Indexed by tab position; the size matches the two tabs added in onCreate.
     */
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.trade_option_current));
        tabs.addTab(tabs.newTab().setText(R.string.trade_option_history));
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.trade_fragment_container);
        // Zero height with weight 1 lets the container fill whatever space the tab bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setCenterTitleView(getString(R.string.trade_option_main_title));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first added tab is selected before the listener exists, so no callback fires for it
        // and page 0 is shown directly.
        showPage(0);
    }

    private void showPage(int position) {
        if (pages[position] == null) {
            // Position 0 gets the balance page; any other position gets the history page.
            pages[position] = position == 0 ? new OptionBalanceFragment() : new OptionHistoryFragment();
        }
        // commitNow runs the swap at once, and showing a page again reuses its cached fragment
        // instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.trade_fragment_container, pages[position])
                .commitNow();
    }
}
