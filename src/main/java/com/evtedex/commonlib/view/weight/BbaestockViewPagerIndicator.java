/*
 * Tab strip linked to a ViewPager. setTabNum and then initView build equal-width tabs,
 * setTabItemTitles labels them, and setViewPager ties tab clicks to pages and page changes to tab
 * colours. The order matters: titles set before initView have no tabs to land on, and initView
 * drops titles and colours set earlier.
 */
package com.evtedex.commonlib.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commonlib.R;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: a click turns the pager, the selected tab is highlighted.
 */
public class BbaestockViewPagerIndicator extends LinearLayout {
    private int tabNum;
    private ViewPager viewPager;

    public BbaestockViewPagerIndicator(Context context) {
        this(context, null);
    }

    public BbaestockViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabNum(int tabNum) {
        this.tabNum = tabNum;
    }

    public void initView() {
        // The strip is rebuilt from scratch, so initView can be called again after tabNum changes;
        // titles and highlight must then be applied again.
        removeAllViews();
        for (int i = 0; i < tabNum; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            // Clicks before setViewPager do nothing, because the pager is read when the click
            // happens, not when the tab is built.
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setTabItemTitles(List<String> titles) {
        // Stops at the shorter of the tab count and the title list, so with 3 tabs and 2 titles
        // the third tab stays blank.
        for (int i = 0; i < getChildCount() && i < titles.size(); i++) {
            ((TextView) getChildAt(i)).setText(titles.get(i));
        }
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        // The page listener keeps the highlight in step with swipes as well as tab clicks.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                highlight(i);
            }
        });
        pager.setCurrentItem(position);
        // The highlight is also applied directly, because setCurrentItem to the page already shown
        // does not fire onPageSelected.
        highlight(position);
    }

    /**
     * Colours every tab, giving the selected colour to the one at position and the normal colour
     * to the rest; an out-of-range position leaves all tabs normal.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.screens_tab_selected : R.color.screens_tab_normal));
        }
    }
}
