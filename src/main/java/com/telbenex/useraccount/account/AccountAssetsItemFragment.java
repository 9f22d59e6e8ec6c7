/*
 * Fills the asset rows of an account screen from a TotalAssets response, with one layout for cash
 * accounts and one for margin accounts. Both overrides append AssetsItemModel entries to the
 * inherited assetsItemModels list in a fixed order: buying power, cash or debt, balances and
 * market values, then withdrawable, pending and in-transit funds. Every field is read from
 * totalAssets directly, so it must not be null. Each value is formatted with BigDecimalUtility and
 * paired with a localized label, and only the last row of each layout carries a click action.
 */
package com.telbenex.useraccount.account;

import android.os.Bundle;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.BaseAccountAssetsItemFragment;
import com.telbenex.useraccount.account.model.AssetsItemModel;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.assets.TotalAssets;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * Cash accounts get eight rows, or nine when the portfolio row is switched on. Margin accounts get
 * the same counts but replace the unsettled balance row with a DTBP row.
 */
public class AccountAssetsItemFragment extends BaseAccountAssetsItemFragment {
    /**
     * 初始化现金账户的数据
     *
     * @param totalAssets 请求返回的数据
     */
    @Override
    public void initCashAssets(TotalAssets totalAssets) {
        //可用余额
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.enableBalance), getString(R.string.account_assets_buy_power)));
        // A negative trade balance is shown under the debt label and passed to the Abs formatter,
        // so the label rather than a minus sign marks it; for example, -250 appears as a debt row.
        // Null counts as not in debt and keeps the cash label.
        boolean isDebts = totalAssets.tradeBalance != null && totalAssets.tradeBalance.compareTo(BigDecimal.ZERO) < 0;
        //现金
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitStringAbs(totalAssets.tradeBalance),
                getString(isDebts ? R.string.useraccount_account_assets_debt : R.string.useraccount_account_assets_cash)));
        //结算金额
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.unSettlementBalance),
                getString(R.string.useraccount_assets_unsettle_balance)));

        //股票市值
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.positionAsset),
                getString(R.string.js_stockMV)));

        //期权市值
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.optionBalance), getString(R.string.js_optionMV)));

        // The portfolio market value row is added only when the global switch reports both trading
        // and smart features, so the row count depends on that switch.
        if (BbEnv.getBbSwitch().hasTradeAndSmart()) {
            //组合市值
            assetsItemModels.add(new AssetsItemModel(1,
                    BigDecimalUtility.toSplitString(totalAssets.portfolioBalance),
                    getString(R.string.bbae_smart_totalmarketvalue)));
        }

        //可取金额
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.fetchBalance), getString(R.string.account_asset_with_draw)));

        //挂单金额
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.pendingOrderAmount),
                getString(R.string.js_pendingOrderAmount)));

        //在途资金
        assetsItemModels.add(new AssetsItemModel(BigDecimalUtility.toSplitString(totalAssets.inTransitFunds),
                getString(R.string.asset_transition_funs), view -> {
                    // Tapping the in-transit row opens transfer history through SchemeDispatcher,
                    // with a bundle that sets the has-status flag to true and the status code to
                    // 6.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("INTENT_HAS_STATUS", true);
                    bundle.putInt("INTENT_STATUS", 6);
                    SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.TRANSFER_HISTORY, bundle);
                }));
    }

    /**
     * 初始化融资账户的数据
     *
     * @param totalAssets 请求返回的数据
     */
    @Override
    public void initMarginAssets(TotalAssets totalAssets) {
        //隔夜BP
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.enableBalance),
                getString(R.string.js_accountOveringBP)));

        //DTBP
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.dtbpBalance),
                getString(R.string.js_accountDayTradeBP)));

        // Uses the same debt test as the cash layout but chooses between the loan and cash labels
        // with an if/else; both branches use the Abs formatter.
        boolean isDebts = totalAssets.tradeBalance != null
                && totalAssets.tradeBalance.compareTo(BigDecimal.ZERO) < 0;

        //现金 或者借款
        if (isDebts) {
            // 借款
            assetsItemModels.add(new AssetsItemModel(1,
                    BigDecimalUtility.toSplitStringAbs(totalAssets.tradeBalance),
                    getString(R.string.js_loan)));
        } else {
            //现金
            assetsItemModels.add(new AssetsItemModel(1,
                    BigDecimalUtility.toSplitStringAbs(totalAssets.tradeBalance),
                    getString(R.string.js_cash)));
        }

        //股票市值
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.positionAsset),
                getString(R.string.js_stockMV)));

        //期权市值
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.optionBalance),
                getString(R.string.js_optionMV)));

        // Gated by the same switch as in the cash layout, though the label resource is different.
        if (BbEnv.getBbSwitch().hasTradeAndSmart()) {
            //组合市值
            assetsItemModels.add(new AssetsItemModel(1,
                    BigDecimalUtility.toSplitString(totalAssets.portfolioBalance),
                    getString(R.string.js_PortfolioMV)));
        }

        //可取资金
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.fetchBalance), getString(R.string.js_accountFW)));

        //挂单金额
        assetsItemModels.add(new AssetsItemModel(1,
                BigDecimalUtility.toSplitString(totalAssets.pendingOrderAmount),
                getString(R.string.js_pendingOrderAmount)));

        //在途资金
        assetsItemModels.add(new AssetsItemModel(
                BigDecimalUtility.toSplitString(totalAssets.inTransitFunds),
                getString(R.string.js_intranFunds),
                view -> {
                    // Same transfer-history link as the cash layout, with identical bundle keys
                    // and values, so a change to one should be matched in the other.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("INTENT_HAS_STATUS", true);
                    bundle.putInt("INTENT_STATUS", 6);
                    SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.TRANSFER_HISTORY, bundle);
                }));
    }
}
