/*
 * Shows one symbol's time chart in landscape, with a row of tabs above a fragment container, and
 * builds the whole layout in code. onCreate reads the symbol and the starting position, builds the
 * tabs and the container, then calls show. show handles every tab switch: it recolours the tabs,
 * creates the chart fragment for that position once and reuses it after that, swaps it into the
 * container and records the position as the activity result.
 */
package com.evtedex.market.activity.market;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.constant.ActivityConstant;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;
import com.evtedex.market.fragment.market.BaseTimePortChart;

/**
 * The time chart of a symbol ("i4") in landscape, opened from a detail screen's chart. "i1" picks
 * the chart shown first: 0 the one-day chart, 1 the five-day chart; tabs switch between them.
 * Leaving returns the position of the chart shown as the result code, so the detail screen
 * shows the same chart.
 */
public class DetailsAttentionLandActivity extends BaseActivity {

    /**
     * The titles are in tab order. Their count sizes both the tabs and charts arrays, and each
     * index is also the position passed to show and the result code.
     */
    private static final int[] TAB_TITLES = {R.string.land_chart_one_day, R.string.land_chart_five_days};

    private CapitalSymbol symbol;
    private int position;
    private final TextView[] tabs = new TextView[TAB_TITLES.length];
    private final BaseTimePortChart[] charts = new BaseTimePortChart[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        symbol = (CapitalSymbol) getIntent().getSerializableExtra("i4");
        if (symbol == null) {
            finish();
            return;
        }
        // Any value other than 1, including a missing extra, becomes 0, so show never indexes
        // outside the two-entry arrays; for example 2 gives 0.
        position = getIntent().getIntExtra("i1", 0) == 1 ? 1 : 0;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabRow = new LinearLayout(this);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int tab = i;
            tabs[i] = new TextView(this);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setText(TAB_TITLES[i]);
            tabs[i].setOnClickListener(v -> show(tab));
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabRow);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because the transaction in show addresses it by id.
        container.setId(R.id.land_chart_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mTitleBar.setCenterTitleView(DataDealUtil.getShowName(symbol));
        mTitleBar.setLogoViewOnClickListener(v -> finish());
        show(position);
    }

    private void show(int target) {
        position = target;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == target);
            tabs[i].setTextColor(i == target ? getResources().getColor(R.color.SC10) : ThemeCompat.helpColor(this));
        }
        // Each chart fragment is created on first use and kept in charts, so switching back reuses
        // the same instance with its arguments.
        if (charts[target] == null) {
            BaseTimePortChart chart = new BaseTimePortChart();
            Bundle bundle = new Bundle();
            bundle.putInt("day_type", ActivityConstant.getDayType(target));
            bundle.putSerializable("i1", symbol);
            chart.setArguments(bundle);
            charts[target] = chart;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.land_chart_container, charts[target])
                .commitAllowingStateLoss();
        // The result is set again on every switch, so the chart on screen when the activity
        // finishes is the one reported.
        setResult(target);
    }
}
