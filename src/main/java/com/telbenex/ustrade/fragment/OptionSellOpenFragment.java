/*
 * Sell-to-open order screen for options. It keeps the available-quantity tip in step with buying
 * power and with the pledge-type state. It draws the pledge-type choices in tradeRadioBindFreeze
 * and turns the view model's event codes into tile errors or the sell-to-open confirmation dialog.
 * Pledge state flows from SelectOptionData into the tile, and a user's pick flows back through
 * select(), which also clears the quantity input.
 */
package com.telbenex.ustrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.TradingApplication;
import com.telbenex.ustrade.interfaces.TradeCallBack;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.view.SellToOpenTipDialog;
import com.telbenex.ustrade.viewmodel.trade.AbsOptionOpenHelper;
import com.telbenex.ustrade.viewmodel.trade.OptionSellOpenViewModel;
import com.telbenex.ustrade.viewmodel.trade.SelectOption;
import com.telbenex.ustrade.viewmodel.trade.SelectOptionData;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.TradeSelectModel;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.weight.select.RadioSelectTile;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

public class OptionSellOpenFragment extends AbsOptionTradeFragment<OptionSellOpenViewModel> {


    @Override
    protected String getTitleStr() {
        return getString(R.string.sell);
    }

    @Override
    protected Class<OptionSellOpenViewModel> getViewModelClass() {
        return OptionSellOpenViewModel.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner owner = getViewLifecycleOwner();

        AbsOptionOpenHelper openHelper = tradeViewModel.getTradingDirectionHelper();

        // Shows the tip before any buying power arrives, passing null as the quantity.
        showAvailableQuantityTips(null);

        // The emitted power is not used directly; the tip is rebuilt from getAvailableQuantity
        // each time buying power changes.
        openHelper.getBuyPowerLiveData().observe(owner, power -> showAvailableQuantityTips(getAvailableQuantity()));
        SelectOptionData pledgeTypes = tradeViewModel.getPledgeTypeOptions();
        pledgeTypes.observe(owner, state -> {
            // The tip is refreshed before the visibility checks, so it also updates when the tile
            // ends up hidden.
            showAvailableQuantityTips(getAvailableQuantity());
            if (!state.isVisible) {
                binding.tradeRadioBindFreeze.setVisibility(View.GONE);
                return;
            }
            binding.tradeRadioBindFreeze.setVisibility(View.VISIBLE);
            // Hidden options are dropped before each one is mapped to a TradeSelectModel.
            // fromIterable over an in-memory list runs synchronously, so blockingGet returns at
            // once on this thread.
            List<TradeSelectModel> items = Observable.fromIterable(state.options)
                    .filter(item -> !pledgeTypes.isHidden(item)).map(item -> obtainSelectModel(pledgeTypes, item))
                    .toList()
                    .blockingGet();
            // If every option is hidden, the tile is hidden rather than shown with no choices.
            if (items.isEmpty()) {
                binding.tradeRadioBindFreeze.setVisibility(View.GONE);
                return;
            }

            binding.tradeRadioBindFreeze.setOptions(items, (RadioSelectTile.DataBinder<TradeSelectModel>) (button, item) -> {
                button.setText(item.name);

                // When read-only, the radio drawable is removed. The colour and the zero left
                // padding are posted, so they run on a later pass of the main looper after
                // binding.
                if (state.readonly) {
                    button.setButtonDrawable(null);
                    button.post(() -> {
                        int colorText = ContextCompat.getColor(requireContext(), R.color.color06);
                        button.setTextColor(colorText);
                        button.setPadding(0, button.getPaddingTop(), button.getPaddingRight(), button.getPaddingBottom());
                    });
                }
                // Each bound button checks its option again, and the button is hidden when no
                // option matches its type or the state hides it.
                SelectOption option = CollectionUtils.findFirst(state.options, it -> it.value.equals(item.type));
                if (option == null || state.isHidden(option)) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            });
            // Each state update reapplies the current selection. An enabled option clears the
            // error and a disabled one shows the permission error. indexOf gives -1 when the
            // selected option was filtered out of items.
            SelectOption option = pledgeTypes.getSelected();
            if (option != null) {
                if (pledgeTypes.isEnabled(option)) {
                    binding.tradeRadioBindFreeze.clearError();
                } else {
                    binding.tradeRadioBindFreeze.setError(getString(R.string.upgrade_Option_Permission));
                }
                TradeSelectModel item = CollectionUtils.findFirst(items, it -> it.type.equals(option.value));
                binding.tradeRadioBindFreeze.setSelectedPosition(items.indexOf(item));
            }
        });

        // The user's choice is found in the view model's options by type and selected there. The
        // quantity input and the view model's quantity are then cleared, so the quantity must be
        // entered again after the pledge type changes.
        binding.tradeRadioBindFreeze.setOnItemSelectedListener((RadioSelectTile.OnItemSelectedListener<TradeSelectModel>) (item, position) -> {
            SelectOptionData pledgeTypes1 = tradeViewModel.getPledgeTypeOptions();
            SelectOption option = CollectionUtils.findFirst(pledgeTypes1.getOptions(), it -> it.value.equals(item.type));
            pledgeTypes1.select(option);
            binding.tradeInputQuantity.setInput("");
            tradeViewModel.setInputQuantity(null);
        });
    }

    private void showAvailableQuantityTips(BigDecimal availableQuantity) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String amount = BBEnvHelper.decimalFormatter(availableQuantity).split().plainString();
        CharSequence tipStr = QuantityTipSpanHelper.makeQuantityTipsClickable(context
                , S.format(R.string.trade_option_can_number, context, amount)
                , quantity -> applyAvailableQuantity(binding.tradeInputQuantity, quantity)
                , QuantityTipSpanHelper.target(amount, availableQuantity)
        );
        binding.tradeInputQuantity.addBottomTips(1, tipStr);
    }

    @Override
    protected boolean consumeEvent(int eventCode) {
        // Events from the base class are handled first. Only codes it leaves unconsumed reach the
        // sell-open cases.
        if (super.consumeEvent(eventCode)) {
            return true;
        }
        switch (eventCode) {
            case OptionSellOpenViewModel.EVENT_SELL_OPEN_TIP: {
                showSellToOpenTip();
                return true;
            }
            case OptionSellOpenViewModel.EVENT_PLEDGE_NOT_ALLOWED: {
                binding.tradeRadioBindFreeze.setError(getString(R.string.upgrade_Option_Permission));
                return true;
            }
            // Builds the "select the pledge type" error from the bind/freeze label and shows it on
            // the tile.
            case OptionSellOpenViewModel.EVENT_PLEDGE_UNSELECTED: {
                String tips = getString(R.string.trade_bind_forzen);
                CharSequence error = S.format(R.string.open_check_select_error, requireContext(), tips);
                binding.tradeRadioBindFreeze.setError(error);
                return true;
            }
        }
        return false;
    }

    /**
     * Confirming continues submitting the order and skips the tip. The checkbox state is stored
     * through setOptionBuyTipsClosed, and cancelling does nothing.
     */
    private void showSellToOpenTip() {
        SellToOpenTipDialog dialog = new SellToOpenTipDialog(mContext);
        dialog.showDialogWithCallBack(new TradeCallBack() {
            @Override
            public void onConfirm() {
                tradeViewModel.continueSubmitOrderIgnoredTips();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCheckedChanged(boolean isSelected) {
                TradingApplication.getInstance().setOptionBuyTipsClosed(isSelected);
            }
        });
    }
}
