/*
 * Sell-to-close screen for an option position. It shows the closable quantity as a tappable tip
 * under the quantity input and puts estimated profit at the top of the order summary. Both values
 * come from the view model's OptionCloseHelper LiveData, observed with the view lifecycle owner. A
 * profit change calls fillDetail, which rebuilds the summary through createDetailData.
 */
package com.telbenex.ustrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.TradeCloseAmount;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.viewmodel.trade.OptionCloseHelper;
import com.telbenex.ustrade.viewmodel.trade.OptionSellCloseViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;

import java.math.BigDecimal;
import java.util.List;

public class OptionSellCloseFragment extends AbsOptionTradeFragment<OptionSellCloseViewModel> {

    @Override
    protected String getTitleStr() {
        return getString(R.string.sell);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner owner = getViewLifecycleOwner();
        OptionCloseHelper helper = tradeViewModel.getTradingDirectionHelper();
        // Shows a tip from an empty amount object before the LiveData has delivered a value.
        showEnableAmountTips(new TradeCloseAmount.Option());
        helper.getTradeCloseAmountLiveData()
                .observe(owner, this::showEnableAmountTips);
        getEstimatedProfitLiveData()
                .observe(owner, (profit) -> fillDetail());
    }

    private void showEnableAmountTips(TradeCloseAmount.Option amount) {
        Context context = getContext();
        // With a null amount, or when the fragment has no context, the tip currently shown stays
        // as it is.
        if (amount == null || context == null) {
            return;
        }
        // The same formatted string goes into the message and the tap target, so the clickable
        // span matches text that is really in the tip. Tapping passes the quantity to
        // applyAvailableQuantity.
        String enableAmount = BBEnvHelper.decimalFormatter(amount.enableAmount).split().plainString();
        CharSequence tipStr = QuantityTipSpanHelper.makeQuantityTipsClickable(context
                , S.format(R.string.trade_option_can_number, context, enableAmount)
                , quantity -> applyAvailableQuantity(binding.tradeInputQuantity, quantity)
                , QuantityTipSpanHelper.target(enableAmount, amount.enableAmount)
        );
        binding.tradeInputQuantity.addBottomTips(1, tipStr);
    }

    private LiveData<BigDecimal> getEstimatedProfitLiveData() {
        OptionCloseHelper helper = tradeViewModel.getTradingDirectionHelper();
        return helper.getEstimatedProfitLiveData();
    }

    @Override
    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        List<BBAEDynamicSummary.ItemData> results = super.createDetailData();
        // The profit stays null until the helper emits a value. In that case no row is added and
        // the base rows are returned unchanged.
        BigDecimal profit = getEstimatedProfitLiveData().getValue();
        if (profit != null) {
            // Inserting at index 0 puts estimated profit first. The value is shown signed and with
            // currency formatting.
            results.add(0, new BBAEDynamicSummary.SimpleData(getString(R.string.js_expectionProfit)
                    , BBEnvHelper.decimalStrategy()
                    .displayOther(profit)
                    .sign()
                    .currency()
                    .getResult()
            ));
        }
        return results;
    }

    @Override
    protected Class<OptionSellCloseViewModel> getViewModelClass() {
        return OptionSellCloseViewModel.class;
    }
}
