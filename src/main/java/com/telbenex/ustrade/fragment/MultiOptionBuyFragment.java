/*
 * Buy screen for multi-leg option orders: it shows a tappable tip under the quantity input with
 * the number of contracts available, and it handles the view model's open-tip event. The tip is
 * first drawn from an empty MarginBuyPower and then redrawn whenever the direction helper
 * publishes buying power. Tapping the number fills the quantity field through
 * applyAvailableQuantity. When the view model emits EVENT_OPEN_TIP, a dialog asks the user to
 * confirm, and confirming resumes order submission without showing the tips.
 */
package com.telbenex.ustrade.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.TradingApplication;
import com.telbenex.ustrade.interfaces.TradeCallBack;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.view.SellToOpenTipDialog;
import com.telbenex.ustrade.viewmodel.trade.MultiOptionBuyViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;

public class MultiOptionBuyFragment extends AbsMultiOptionTradeFragment<MultiOptionBuyViewModel> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Draws the tip from a default buying power, so the slot has content before the first
        // LiveData value arrives.
        showAvailableQuantityTips(new MarginBuyPower());
        tradeViewModel.getTradingDirectionHelper().getBuyPowerLiveData().observe(getViewLifecycleOwner(), buyPower -> {
            showAvailableQuantityTips(buyPower);
        });
    }

    private void showAvailableQuantityTips(MarginBuyPower buyPower) {
        String formattedContractAmount = BBEnvHelper.decimalFormatter(buyPower.contractAmount).split().plainString();
        CharSequence message = QuantityTipSpanHelper.makeQuantityTipsClickable(requireContext(),
                S.format(R.string.trade_option_combination_can_number, requireContext(), formattedContractAmount),
                d -> applyAvailableQuantity(binding.tradeInputQuantity, d),
                QuantityTipSpanHelper.target(formattedContractAmount, BBEnvHelper.toBigDecimal(buyPower.contractAmount)));
        // Writes into bottom tip slot 1, the same slot the other trade screens in this package use
        // for their quantity tip.
        binding.tradeInputQuantity.addBottomTips(1, message);
    }

    @Override
    protected Class<MultiOptionBuyViewModel> getViewModelClass() {
        return MultiOptionBuyViewModel.class;
    }

    @Override
    protected boolean consumeEvent(int event) {
        // The parent handles the event first, and only events it leaves unhandled reach the
        // open-tip check; returning false reports the event as not consumed.
        if (super.consumeEvent(event)) {
            return true;
        }

        if (event == MultiOptionBuyViewModel.EVENT_OPEN_TIP) {
            showSellToOpenTipDialog();
            return true;
        }

        return false;
    }

    private void showSellToOpenTipDialog() {
        SellToOpenTipDialog sellToOpenTipDialog =
            new SellToOpenTipDialog(mContext, getString(R.string.js_multileg_openTip));
        sellToOpenTipDialog.showDialogWithCallBack(new TradeCallBack() {
            @Override
            public void onConfirm() {
                // Confirming goes on with the pending submission, skipping the tip check that
                // raised this dialog; cancelling does nothing.
                tradeViewModel.continueSubmitOrderIgnoredTips();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Saves the dialog's checkbox state on the application instance as the flag for
                // closed multi-option buy tips.
                TradingApplication.getInstance().setMultiOptionBuyTipsClosed(isChecked);
            }
        });
    }
}
