/*
 * Builds equal-width tabs from a list of titles and draws the selected one bold. With a pager
 * attached, a tap turns the page and the pager's callback moves the bold tab. Without a pager, a
 * tap selects the tab directly. The selected index survives setTabs, clamped to the new number of
 * tabs.
 */
package com.evtedex.transfer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs kept in step with a ViewPager2: a tap turns the page, a page change moves the
 * selection.
 */
public class SegmentedControl extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager2 viewPager;
    private int selected;

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<String> titles) {
        removeAllViews();
        tabs.clear();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            // Each tab's listener captures its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    select(index);
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Example: selected is 3 and two new titles arrive, giving min(3, 1) = 1. An empty list
        // gives 0, and select then changes no tab.
        select(Math.min(selected, Math.max(0, tabs.size() - 1)));
    }

    public void setupWithViewPager2(ViewPager2 pager) {
        viewPager = pager;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Brings the bold tab in line with the pager's current page straight away, instead of
        // waiting for the next page change.
        select(pager.getCurrentItem());
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
