/*
 * Reads an option position from the "i1" extra and fills the shared stock-detail layout with its
 * name, quantity, cost, last, market value and P&L. It uses BasePositionDetailActivity only for
 * resetItemBackground. All values are formatted once on create; nothing is requested or refreshed.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.telbenex.useraccount.R;

/**
 * An option position (extra "i1", a CapitalSymbol): contracts, cost, last, market value and P&L.
 */
public class PositionDetailOptionActivity extends BasePositionDetailActivity {

    private CapitalSymbol capitalSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail_stock);
        capitalSymbol = (CapitalSymbol) getIntent().getSerializableExtra("i1");
        // Without the extra there is nothing to show, so the screen closes before any view is
        // bound. bindPosition relies on capitalSymbol being non-null.
        if (capitalSymbol == null) {
            finish();
            return;
        }
        // The title prefers the display symbol and falls back to the raw Symbol when the display
        // symbol is null or empty.
        mTitleBar.setCenterTitleView(TextUtils.isEmpty(capitalSymbol.displaySymbol) ? capitalSymbol.Symbol : capitalSymbol.displaySymbol);
        bindPosition();
    }

    private void bindPosition() {
        ((TextView) findViewById(R.id.tv_position_detail_name)).setText(capitalSymbol.Name);
        ((TextView) findViewById(R.id.tv_position_detail_quantity)).setText(BigDecimalUtility.toSplitString(capitalSymbol.CurrentAmount));
        ((TextView) findViewById(R.id.tv_position_detail_cost)).setText(BBEnvHelper.decimalFormatter(capitalSymbol.CostPrice).split().currency().getResult());
        ((TextView) findViewById(R.id.tv_position_detail_last)).setText(BBEnvHelper.decimalFormatter(capitalSymbol.Last).split().currency().getResult());
        ((TextView) findViewById(R.id.tv_position_detail_market_value)).setText(BBEnvHelper.decimalFormatter(capitalSymbol.MarketCap).split().currency().getResult());
        TextView pnl = findViewById(R.id.tv_position_detail_pnl);
        // Only P&L gets the explicit sign step and an up/down color from ThemeCompat, so a gain
        // and a loss differ in both sign and color.
        pnl.setText(BBEnvHelper.decimalFormatter(capitalSymbol.IncomeBalance).split().sign().currency().getResult());
        pnl.setTextColor(ThemeCompat.upDownColor(this, capitalSymbol.IncomeBalance));
        resetItemBackground((ViewGroup) findViewById(R.id.layout_position_detail_rows));
    }
}
