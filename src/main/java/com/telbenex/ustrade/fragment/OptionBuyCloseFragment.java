/*
 * Buy-to-close screen for a single option: it shows a tappable tip with the number of closable
 * contracts and puts the expected profit and loss at the top of the order summary. Both values
 * come from the view model's close helper. Amount updates redraw the tip. Profit updates call
 * fillDetail, which rebuilds the summary through createDetailData and reads the latest profit from
 * the same LiveData. Tapping the count copies it into the quantity input through
 * applyAvailableQuantity.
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
import com.telbenex.ustrade.viewmodel.trade.OptionBuyCloseViewModel;
import com.telbenex.ustrade.viewmodel.trade.OptionCloseHelper;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;

import java.math.BigDecimal;
import java.util.List;

public class OptionBuyCloseFragment extends AbsOptionTradeFragment<OptionBuyCloseViewModel> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        OptionCloseHelper tradingDirectionHelper = tradeViewModel.getTradingDirectionHelper();
        // Drawn once with an empty amount, so the tip exists before the first update arrives.
        showAvailableQuantityTips(new TradeCloseAmount.Option());
        tradingDirectionHelper.getTradeCloseAmountLiveData().observe(viewLifecycleOwner, amount -> {
            showAvailableQuantityTips(amount);
        });

        getEstimatedProfitLiveData().observe(viewLifecycleOwner, profit -> {
            fillDetail();
        });
    }

    /**
     * A single accessor lets the observer and createDetailData read the same stream.
     */
    private LiveData<BigDecimal> getEstimatedProfitLiveData() {
        return tradeViewModel.getTradingDirectionHelper().getEstimatedProfitLiveData();
    }

    private void showAvailableQuantityTips(TradeCloseAmount.Option amount) {
        // A null update leaves the current tip in place.
        if (amount == null) {
            return;
        }

        Context context = getContext();
        // A detached fragment has no context, so the update is skipped.
        if (context == null) {
            return;
        }

        String formattedAvailableContractAmount =
            BBEnvHelper.decimalFormatter(amount.enableAmount).split().plainString();
        CharSequence message = QuantityTipSpanHelper.makeQuantityTipsClickable(context,
                S.format(R.string.trade_option_can_number, context, formattedAvailableContractAmount),
                d -> applyAvailableQuantity(binding.tradeInputQuantity, d),
                QuantityTipSpanHelper.target(formattedAvailableContractAmount, amount.enableAmount));
        binding.tradeInputQuantity.addBottomTips(1, message);
    }

    @Override
    protected String getTitleStr() {
        return getString(R.string.buy);
    }

    @Override
    protected Class<OptionBuyCloseViewModel> getViewModelClass() {
        return OptionBuyCloseViewModel.class;
    }

    @Override
    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        List<BBAEDynamicSummary.ItemData> detailData = super.createDetailData();

        // Stays null until a first estimate exists; until then the summary holds only the parent's
        // rows.
        BigDecimal value = getEstimatedProfitLiveData().getValue();
        if (value != null) {
            // 期望盈亏
            BBAEDynamicSummary.SimpleData item = new BBAEDynamicSummary.SimpleData(getString(R.string.js_expectionProfit),
                    BBEnvHelper.decimalStrategy().displayOther(value).sign().currency().getResult());
            // Inserted at index 0 so the expected profit comes first in the summary.
            detailData.add(0, item);
        }

        return detailData;
    }
}
