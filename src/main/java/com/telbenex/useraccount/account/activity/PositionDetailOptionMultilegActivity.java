/*
 * Shows a multi-leg option position from the "i1" extra in the stock-detail layout. The title is
 * the underlying, the name row lists the legs, and the last and market value rows are hidden when
 * those values are null. Like the single-option screen, it binds once on create and uses
 * resetItemBackground from BasePositionDetailActivity.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.telbenex.useraccount.R;

/**
 * A multi-leg option position (extra "i1", a CapitalSymbol): its legs, quantity, cost, last,
 * market value and P&L. Rows the caller sent no value for are hidden.
 */
public class PositionDetailOptionMultilegActivity extends BasePositionDetailActivity {

    private CapitalSymbol capitalSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail_stock);
        capitalSymbol = (CapitalSymbol) getIntent().getSerializableExtra("i1");
        if (capitalSymbol == null) {
            finish();
            return;
        }
        // An empty or null underlying falls back to the strategies category title.
        mTitleBar.setCenterTitleView(TextUtils.isEmpty(capitalSymbol.underlying)
                ? getString(R.string.js_positionCategoryListTitle_strategies) : capitalSymbol.underlying);
        bindPosition();
    }

    /**
     * Lists the buy leg and then the sell leg, one per line, each by its display symbol or else
     * its raw Symbol. If both legs are null, it returns the position Name instead.
     */
    private String legsText() {
        StringBuilder legs = new StringBuilder();
        for (CapitalSymbol leg : new CapitalSymbol[]{capitalSymbol.buyLeg, capitalSymbol.sellLeg}) {
            if (leg == null) {
                continue;
            }
            // The newline goes only between legs, so a single leg gives one line with no trailing
            // break.
            if (legs.length() > 0) {
                legs.append('\n');
            }
            legs.append(TextUtils.isEmpty(leg.displaySymbol) ? leg.Symbol : leg.displaySymbol);
        }
        return legs.length() > 0 ? legs.toString() : capitalSymbol.Name;
    }

    private void bindPosition() {
        ((TextView) findViewById(R.id.tv_position_detail_name)).setText(legsText());
        ((TextView) findViewById(R.id.tv_position_detail_quantity)).setText(BigDecimalUtility.toSplitString(capitalSymbol.CurrentAmount));
        ((TextView) findViewById(R.id.tv_position_detail_cost)).setText(BBEnvHelper.decimalFormatter(capitalSymbol.CostPrice).split().currency().getResult());
        TextView last = findViewById(R.id.tv_position_detail_last);
        last.setText(BBEnvHelper.decimalFormatter(capitalSymbol.Last).split().currency().getResult());
        ((View) last.getParent()).setVisibility(capitalSymbol.Last == null ? View.GONE : View.VISIBLE);
        TextView marketValue = findViewById(R.id.tv_position_detail_market_value);
        marketValue.setText(BBEnvHelper.decimalFormatter(capitalSymbol.MarketCap).split().currency().getResult());
        ((View) marketValue.getParent()).setVisibility(capitalSymbol.MarketCap == null ? View.GONE : View.VISIBLE);
        TextView pnl = findViewById(R.id.tv_position_detail_pnl);
        pnl.setText(BBEnvHelper.decimalFormatter(capitalSymbol.IncomeBalance).split().sign().currency().getResult());
        pnl.setTextColor(ThemeCompat.upDownColor(this, capitalSymbol.IncomeBalance));
        // resetItemBackground runs after the visibility changes, so it is given the rows in their
        // final shown or hidden state.
        resetItemBackground((ViewGroup) findViewById(R.id.layout_position_detail_rows));
    }
}
