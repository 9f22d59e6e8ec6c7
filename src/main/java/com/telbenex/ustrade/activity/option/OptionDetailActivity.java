/*
 * Shows a single option package, fetched by the id in "i1", as a title above the rows shared with
 * the buy screen.
 */
package com.telbenex.ustrade.activity.option;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.telbenex.ustrade.net.TradeNetManager;

/**
 * One option package (scheme TRADE_OPTION_PACKAGEDETAIL, extra "i1" the package id).
 */
public class OptionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        // title adds its view to root itself, so calling it first puts the name at the top.
        TextView title = OptionPackageViews.title(this, root);
        BBAEDynamicSummary summary = new BBAEDynamicSummary(this);
        root.addView(summary);
        setContentView(root);
        String id = getIntent().getStringExtra("i1");
        // A failure shows the error and leaves the title and rows empty.
        addViewDisposable(TradeNetManager.getIns().getOptionDetail(id).subscribe(item -> {
            title.setText(item.name);
            summary.setData(OptionPackageViews.rows(this, item));
        }, e -> showError(ErrorUtils.checkErrorType(e, this))));
    }
}
