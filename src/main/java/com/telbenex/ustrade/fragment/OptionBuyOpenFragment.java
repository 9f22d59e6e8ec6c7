/*
 * Buy-to-open screen for a single option: it shows, as a tappable tip under the quantity input,
 * how many contracts the buying power covers. The tip is drawn once from an empty MarginBuyPower
 * and then redrawn on each buying-power update from the open helper. Tapping the number fills the
 * quantity field through applyAvailableQuantity.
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
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.viewmodel.trade.AbsOptionOpenHelper;
import com.telbenex.ustrade.viewmodel.trade.OptionBuyOpenViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;

public class OptionBuyOpenFragment extends AbsOptionTradeFragment<OptionBuyOpenViewModel> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        AbsOptionOpenHelper tradingDirectionHelper = tradeViewModel.getTradingDirectionHelper();
        // The default model gives the tip content before the first LiveData value arrives.
        showAvailableQuantityTips(new MarginBuyPower());
        LiveData<MarginBuyPower> buyPowerLiveData = tradingDirectionHelper.getBuyPowerLiveData();
        buyPowerLiveData.observe(viewLifecycleOwner, buyPower -> {
            showAvailableQuantityTips(buyPower);
        });
    }

    private void showAvailableQuantityTips(MarginBuyPower buyPower) {
        // Null updates and a detached fragment without a context are both ignored, and the
        // previous tip remains.
        if (buyPower == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        String formattedAvailableContractAmount =
            BBEnvHelper.decimalFormatter(buyPower.contractAmount).split().plainString();
        CharSequence message = QuantityTipSpanHelper.makeQuantityTipsClickable(context,
                S.format(R.string.trade_option_can_number, context, formattedAvailableContractAmount),
                d -> applyAvailableQuantity(binding.tradeInputQuantity, d),
                QuantityTipSpanHelper.target(formattedAvailableContractAmount, BBEnvHelper.toBigDecimal(buyPower.contractAmount)));
        binding.tradeInputQuantity.addBottomTips(1, message);
    }

    @Override
    protected String getTitleStr() {
        // The title uses the same buy string as the buy-to-close screen.
        return getString(R.string.buy);
    }

    @Override
    protected Class<OptionBuyOpenViewModel> getViewModelClass() {
        return OptionBuyOpenViewModel.class;
    }
}
