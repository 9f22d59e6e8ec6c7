package com.evtedex.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.view.ThemeCompat;

/**
 * A chart page of a detail screen. Reads the symbol ("i1") and the period ("day_type") from its
 * arguments, and knows the detail screen's pull layout and scroll view so a drag on the chart does
 * not pull or scroll them.
 */
public class BaseChartFragment extends BaseFragment {

    protected CapitalSymbol capitalSymbol;
    protected int day;
    protected int upColor;
    protected int downColor;
    protected int helpColor;
    protected SwipeRefreshLayout parentPull;
    protected View parentScroll;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            capitalSymbol = (CapitalSymbol) args.getSerializable("i1");
            day = args.getInt("day_type", 1);
        }
        upColor = ThemeCompat.upColor(requireContext());
        downColor = ThemeCompat.downColor(requireContext());
        helpColor = ThemeCompat.helpColor(requireContext());
    }

    public void setPartentPull(SwipeRefreshLayout pull, View scroll) {
        this.parentPull = pull;
        this.parentScroll = scroll;
    }

    public int getDays() {
        return day;
    }

    /**
     * While the user drags inside the chart, the pull layout and the scroll view hold still.
     */
    protected void lockParents(boolean locked) {
        if (parentPull != null) {
            parentPull.setEnabled(!locked);
        }
        if (parentScroll instanceof ViewGroup) {
            ((ViewGroup) parentScroll).requestDisallowInterceptTouchEvent(locked);
        }
    }
}
