/*
 * Shows the account's asset totals as name–value rows and offers a share action. onViewReady
 * requests the totals once; bind rebuilds the rows and keeps the TotalAssets for sharing. The
 * share button in the title bar snapshots the drawn rows, loads positions, works out two
 * percentages and opens MyAssetsShareContentFragment with them. Sharing does nothing until the
 * totals have loaded.
 */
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
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.extensions.ViewExt;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * My assets: the account's asset totals, one row each.
 */
public class MyAssetsFragment extends BaseRefreshFragment {

    private LinearLayout rowsLayout;
    /**
     * Set by bind and null until the first response; onShare uses that null to ignore early taps.
     */
    private TotalAssets assets;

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

    @Override
    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        // The share icon is a string drawn in the typeface from TypeFaceManager.
        titleBar.getRight3TextView().setTypeface(TypeFaceManager.getIns().getTypeFace());
        titleBar.setRight3TextViewContent(getString(R.string.icon_share));
        titleBar.setRight3ViewOnClickListener(this::onShare);
    }

    /**
     * Opens the share page with the rows as drawn now, the positions' floating P&L and the share of
     * the net assets held in positions (both in percent).
     */
    private void onShare(View view) {
        if (assets == null) {
            return;
        }
        // The bitmap is taken before the positions request, so the shared image shows the rows as
        // they were at the tap.
        MyAssetsShareContentFragment.setBitmapCache(ViewExt.shot(rowsLayout), null, null, null, null);
        easyRequest(AccountNetManager.getIns().getMyUSPositions(true, 0, 100, true), (positions, e) -> {
            if (e != null) {
                ErrorUtils.showNotice(requireActivity(), e);
                return;
            }
            BigDecimal pnl = BigDecimal.ZERO;
            BigDecimal cost = BigDecimal.ZERO;
            // A null list for any of the four kinds is treated as empty.
            for (List<CapitalSymbol> kind : Arrays.asList(positions.stocks, positions.options, positions.strategies, positions.spacs)) {
                for (CapitalSymbol symbol : kind == null ? Collections.<CapitalSymbol>emptyList() : kind) {
                    pnl = pnl.add(symbol.IncomeBalance);
                    // Cost is the absolute gap between market value and P&L; for example, market
                    // value 1100 with P&L 100 gives cost 1000, so the total ratio is 100 / 1000 =
                    // 10.00.
                    cost = cost.add(symbol.MarketCap.subtract(symbol.IncomeBalance).abs());
                }
            }
            // The second percentage is stock value plus option value over net assets; for example,
            // (600 + 200) / 1000 gives 80.00.
            TrojanActivity.withFragment(requireActivity(), MyAssetsShareContentFragment.class, MyAssetsShareContentFragment.buildArgs(
                    percent(pnl, cost), percent(assets.positionAsset.add(assets.optionBalance), assets.netAssets), null));
        });
    }

    private static BigDecimal percent(BigDecimal part, BigDecimal whole) {
        // Null when whole is null or zero, which avoids dividing by zero; otherwise part × 100 is
        // divided by whole to two decimals, rounding half up, so 1 of 3 gives 33.33.
        return whole == null || whole.signum() == 0 ? null : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP);
    }

    private void bind(TotalAssets assets) {
        this.assets = assets;
        // Rows are removed before adding, so a repeated bind replaces them instead of appending.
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
        // Inflated against rowsLayout to get its layout params, then added by hand below.
        View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_my_assets_row, rowsLayout, false);
        ((TextView) row.findViewById(R.id.tv_my_assets_name)).setText(nameRes);
        ((TextView) row.findViewById(R.id.tv_my_assets_value)).setText(
                BBEnvHelper.decimalFormatter(value).split().currency().getResult());
        rowsLayout.addView(row);
    }
}
