/*
 * Builds and fills the default child row for position groups, inflating one layout and writing the
 * symbol, name, quantity, market value and profit and loss into it. PositionsAdapter uses it for
 * any group type without a registered factory.
 */
package com.telbenex.useraccount.account.adapter.positions.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.ThemeCompat;
import com.telbenex.useraccount.R;

/**
 * A position row: symbol and name, quantity, market value, and P&L coloured by sign.
 */
public class StockPositionsAdapterFactory extends PositionsAdapterFactory {

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the list adds it itself.
        return LayoutInflater.from(context).inflate(R.layout.item_position_row, parent, false);
    }

    @Override
    public void bindView(View view, CapitalSymbol item) {
        TextView symbol = view.findViewById(R.id.tv_position_symbol);
        TextView name = view.findViewById(R.id.tv_position_name);
        TextView quantity = view.findViewById(R.id.tv_position_quantity);
        TextView marketValue = view.findViewById(R.id.tv_position_market_value);
        TextView pnl = view.findViewById(R.id.tv_position_pnl);
        symbol.setText(item.Symbol);
        name.setText(item.Name);
        quantity.setText(BigDecimalUtility.toSplitString(item.CurrentAmount));
        marketValue.setText(BBEnvHelper.decimalFormatter(item.MarketCap).split().currency().getResult());
        // Joins the signed amount and, in parentheses, the signed percentage.
        pnl.setText(BBEnvHelper.decimalFormatter(item.IncomeBalance).split().sign().getResult()
                + " (" + BBEnvHelper.decimalFormatter(item.PercentIncomeBalance).sign().percent().getResult() + ")");
        // The colour follows the sign of the amount, not of the percentage.
        pnl.setTextColor(ThemeCompat.upDownColor(view.getContext(), item.IncomeBalance));
    }
}
