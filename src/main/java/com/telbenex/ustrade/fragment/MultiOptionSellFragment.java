/*
 * Sell screen for multi-leg option orders: it shows how many contracts can be closed and adds the
 * expected profit and loss to the order detail summary. The close helper provides two streams.
 * Updates to the closable amount redraw the tappable quantity tip, and each estimated-profit
 * update calls fillDetail, which rebuilds the summary through createDetailData. Tapping the amount
 * in the tip copies it into the quantity input through applyAvailableQuantity.
 */
package com.telbenex.ustrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.TradeCloseAmount;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.viewmodel.trade.MultiOptionCloseHelper;
import com.telbenex.ustrade.viewmodel.trade.MultiOptionSellViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;

import java.math.BigDecimal;
import java.util.List;

public class MultiOptionSellFragment extends AbsMultiOptionTradeFragment<MultiOptionSellViewModel> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A placeholder amount makes the tip appear before the helper publishes a value.
        showAvailableQuantityTips(new TradeCloseAmount.Option());
        MultiOptionCloseHelper tradingDirectionHelper = tradeViewModel.getTradingDirectionHelper();
        tradingDirectionHelper.getTradeCloseAmountLiveData().observe(getViewLifecycleOwner(), amount -> {
            showAvailableQuantityTips(amount);
        });
        tradingDirectionHelper.getEstimatedProfitLiveData().observe(getViewLifecycleOwner(), profit -> {
            fillDetail();
        });
    }

    private void showAvailableQuantityTips(TradeCloseAmount.Option amount) {
        // LiveData can deliver null; in that case the tip is left as it was.
        if (amount == null) {
            return;
        }

        Context context = getContext();
        // getContext() returns null when the fragment is not attached; the update is then dropped.
        if (context == null) {
            return;
        }

        String formattedAvailableContractAmount =
            BBEnvHelper.decimalFormatter(amount.enableAmount).split().plainString();
        CharSequence message = QuantityTipSpanHelper.makeQuantityTipsClickable(context,
                S.format(R.string.trade_option_combination_can_number, context, formattedAvailableContractAmount),
                d -> applyAvailableQuantity(binding.tradeInputQuantity, d),
                QuantityTipSpanHelper.target(formattedAvailableContractAmount, amount.enableAmount));
        binding.tradeInputQuantity.addBottomTips(1, message);
    }

    @Override
    protected Class<MultiOptionSellViewModel> getViewModelClass() {
        return MultiOptionSellViewModel.class;
    }

    @Override
    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        List<BBAEDynamicSummary.ItemData> detailData = super.createDetailData();

        MultiOptionCloseHelper tradingDirectionHelper = tradeViewModel.getTradingDirectionHelper();
        // The value is read straight from the LiveData and stays null until the helper has a first
        // estimate; no profit row is added in that case.
        BigDecimal value = tradingDirectionHelper.getEstimatedProfitLiveData().getValue();
        if (value != null) {
            // 期望盈亏
            BBAEDynamicSummary.SimpleData item = new BBAEDynamicSummary.SimpleData(getString(R.string.js_expectionProfit),
                    BBEnvHelper.decimalStrategy().displayOther(value).sign().currency().getResult());
            // Index 0 places the profit row above the rows built by the parent.
            detailData.add(0, item);
        }

        return detailData;
    }
}
