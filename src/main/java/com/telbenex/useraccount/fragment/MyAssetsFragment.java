package com.telbenex.useraccount.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.math.BigDecimal;

/**
 * My assets: the account's asset totals, one row each.
 */
public class MyAssetsFragment extends BaseRefreshFragment {

    private LinearLayout rowsLayout;

    @Override
    protected int layout() {
        return R.layout.fragment_my_assets;
    }

    @Override
    protected void onViewReady(View view) {
        setTitle(R.string.account_asset_title);
        rowsLayout = view.findViewById(R.id.layout_my_assets_rows);
        mCompositeSubscription.add(AccountNetManager.getIns().asset()
                .subscribe(this::bind, e -> ErrorUtils.showNotice(requireActivity(), e)));
    }

    private void bind(TotalAssets assets) {
        rowsLayout.removeAllViews();
        addRow(R.string.account_assets_fetch_balance_value, assets.totalAssets);
        addRow(R.string.js_cash, assets.tradeBalance);
        addRow(R.string.js_stockMV, assets.positionAsset);
        addRow(R.string.js_optionMV, assets.optionBalance);
        addRow(R.string.account_assets_buy_power, assets.enableBalance);
        addRow(R.string.account_asset_with_draw, assets.fetchBalance);
        addRow(R.string.js_pendingOrderAmount, assets.pendingOrderAmount);
        addRow(R.string.asset_transition_funs, assets.inTransitFunds);
    }

    private void addRow(int nameRes, BigDecimal value) {
        View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_my_assets_row, rowsLayout, false);
        ((TextView) row.findViewById(R.id.tv_my_assets_name)).setText(nameRes);
        ((TextView) row.findViewById(R.id.tv_my_assets_value)).setText(
                BBEnvHelper.decimalFormatter(value).split().currency().getResult());
        rowsLayout.addView(row);
    }
}
