/*
 * Order screen for buying stock; sideRes also lets it title itself as sell or short sell. It shows
 * buying-power tips under the quantity input, choosing the text by margin or cash account and by
 * amount or quantity order. It also manages a banner above the keyboard that prompts for
 * fractional-share subscription. Buying power comes from the open helper's LiveData, and a calc
 * result change calls fillDetail.
 */
package com.telbenex.ustrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.viewmodel.trade.FractionsInfo;
import com.telbenex.ustrade.viewmodel.trade.StockBuyViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.utils.SPUtility;

public class StockBuyFragment extends AbsStockTradeFragment<StockBuyViewModel> {

    @Override
    protected String getTitleStr() {
        return getString(sideRes(R.string.buy, R.string.sell, R.string.trade_sell_short));
    }

    @Override
    protected Class<StockBuyViewModel> getViewModelClass() {
        return StockBuyViewModel.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows tips from an empty MarginBuyPower before the LiveData emits.
        showBuyPowerTips(new MarginBuyPower());
        LifecycleOwner owner = getViewLifecycleOwner();
        tradeViewModel.getStockOpenHelper().getBuyPowerLiveData()
                .observe(owner, this::showBuyPowerTips);
        tradeViewModel.getCalcResultLiveData()
                .observe(owner, (result) -> fillDetail());
    }

    private void showBuyPowerTips(MarginBuyPower power) {
        Context context = getContext();
        if (power == null || context == null) {
            return;
        }
        CharSequence buyPowerTips;
        // There are four cases. A margin amount order gets plain spanned text with no tap targets.
        // A margin quantity order gets two targets, for the non-margin and the margin quantity. A
        // cash amount order gets plain text. A cash quantity order gets one target.
        if (AccountManager.getIns().isMarginAccount()) {
            String nonMarginQuantity = BBEnvHelper.decimalFormatter(power.nonMarginQuantity).split().plainString();
            String availableQuantity = BBEnvHelper.decimalFormatter(power.marginQuantity).split().plainString();
            CharSequence tipFormat;
            if (tradeViewModel.getFractionsInfo().isAmountOrder()) {
                tipFormat = S.formatSpanned(sideRes(R.string.trade_fraction_price_buy_power_tip, R.string.trade_sell_tip, R.string.trade_short_tip)
                        , context
                        , nonMarginQuantity
                        , availableQuantity
                );

                buyPowerTips = tipFormat;
            } else {
                tipFormat = S.formatSpanned(sideRes(R.string.trade_margin_buy_buy_power_tip, R.string.trade_sell_tip, R.string.trade_short_tip)
                        , context
                        , nonMarginQuantity
                        , availableQuantity
                );
                // Each target is the exact formatted string that appears in the tip. Tapping it
                // passes the matching BigDecimal to applyAvailableQuantity.
                buyPowerTips = QuantityTipSpanHelper.makeQuantityTipsClickable(
                        context,
                        tipFormat,
                        this::applyAvailableQuantity
                        , QuantityTipSpanHelper.target(nonMarginQuantity, power.nonMarginQuantity)
                        , QuantityTipSpanHelper.target(availableQuantity, power.marginQuantity)
                );
            }
        } else {
            // Cash accounts strip trailing zero decimals and fall back to "0" when there is no
            // result, unlike the plainString used on the margin path.
            String availableQuantity = BBEnvHelper.decimalFormatter(power.nonMarginQuantity)
                    .split()
                    .stripAllZerosDecimal()
                    .defaultResult("0")
                    .getResult();
            if (tradeViewModel.getFractionsInfo().isAmountOrder()) {
                buyPowerTips = S.format(sideRes(R.string.trade_margin_buy_price_tip, R.string.trade_sell_tip, R.string.trade_short_tip), context, availableQuantity);
            } else {
                CharSequence tipFormat = S.format(sideRes(R.string.trade_buy_power_cash_buy_sell_tip, R.string.trade_sell_tip, R.string.trade_short_tip)
                        , context
                        , availableQuantity
                );
                buyPowerTips = QuantityTipSpanHelper.makeQuantityTipsClickable(
                        context,
                        tipFormat,
                        this::applyAvailableQuantity
                        , QuantityTipSpanHelper.target(availableQuantity, power.nonMarginQuantity)
                );
            }
        }
        binding.tradeInputQuantity.addBottomTips(1, buyPowerTips);
    }

    @Override
    protected void onFractionsInfoObserved(FractionsInfo.Info info) {
        // The ignore flag is keyed by user id plus "sp_trade_fractional_ignore", so dismissal is
        // per user. Status -1 prompts to subscribe, 0 to resubscribe, and any other status or no
        // chargedService removes the view from the keyboard and drops the view reference.
        if (info.chargedService != null && !SPUtility.getBoolean2SP(SPUtility.getUserIdCompatibility() + "sp_trade_fractional_ignore")) {
            if (info.chargedService.status == -1) {
                showKeyboardTopTips(R.string.subscribe_fractional_share);
            } else if (info.chargedService.status == 0) {
                showKeyboardTopTips(R.string.resubscribe_fractional_share);
            } else {
                if (keyboardTopTipsView != null) {
                    binding.keyboard.removeTopAction(keyboardTopTipsView);
                }
                keyboardTopTipsView = null;
            }
        } else {
            if (keyboardTopTipsView != null) {
                binding.keyboard.removeTopAction(keyboardTopTipsView);
            }
            keyboardTopTipsView = null;
        }
    }

    /**
     * An existing banner view is reused, and only its text changes. The view is inflated without a
     * parent because the keyboard adds it as a top action.
     */
    private void showKeyboardTopTips(int res) {
        if (keyboardTopTipsView == null) {
            keyboardTopTipsView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_keyboard_top_tips, null, false);
            TextView positive = keyboardTopTipsView.findViewById(R.id.tv_positive);
            TextView ignore = keyboardTopTipsView.findViewById(R.id.tv_ignore);
            // The positive button dispatches the main scheme plus "://openFractional" through the
            // server dispatcher.
            positive.setOnClickListener(v -> BbEnv.getIns().getServerDispatcher().sendServerScheme(requireActivity(),
                    BbEnv.getMainScheme() + "://openFractional", 0));

            ignore.setOnClickListener(v -> {
                // Ignoring stores the per-user flag checked in onFractionsInfoObserved and removes
                // the banner. Clearing the field makes the next prompt inflate a new view.
                SPUtility.add2SP(SPUtility.getUserIdCompatibility() + "sp_trade_fractional_ignore", true);
                binding.keyboard.removeTopAction(keyboardTopTipsView);
                keyboardTopTipsView = null;
            });
        }
        TextView tips = keyboardTopTipsView.findViewById(R.id.tv_tips);
        tips.setText(res);
        binding.keyboard.addTopAction(keyboardTopTipsView);
    }
}
