/*
 * Builds the stock order form on FragmentTradeStockBinding. onViewCreated draws the symbol
 * summary, wires the inputs and keyboard through bindOrderInputs, seeds an edited order's price
 * and quantity, and binds four choice rows. It also observes the order type and the
 * fractional-share state. The quantity input switches between shares (model 0) and amount (model
 * 1). A switch clears the input and the view model's quantity before telling the view model which
 * mode is active. The switch is hidden, and the input forced back to shares, whenever fractions
 * stop being allowed. Subclasses pick side-specific strings through sideRes and can react to
 * fraction changes through onFractionsInfoObserved.
 */
package com.telbenex.ustrade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.databinding.FragmentTradeStockBinding;
import com.telbenex.ustrade.utils.TradeKeyboardManage;
import com.telbenex.ustrade.view.SymbolSummary;
import com.telbenex.ustrade.viewmodel.trade.AbsStockTradeViewModel;
import com.telbenex.ustrade.viewmodel.trade.FractionsInfo;
import com.telbenex.ustrade.viewmodel.trade.SelectOption;

import java.math.BigDecimal;

/**
 * Stock order form on fragment_trade_stock: symbol summary, choice rows, price and quantity inputs
 * with the trade keyboard, estimate rows and the order button.
 */
public abstract class AbsStockTradeFragment<VM extends AbsStockTradeViewModel> extends AbsTradeFragment<VM>
        implements TradeKeyboardManage.ITradeCallback {

    protected FragmentTradeStockBinding binding;
    protected View keyboardTopTipsView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTradeStockBinding.inflate(inflater, container, false);
        // contentView is the inherited field that the base fragment uses for the root view.
        contentView = binding.getRoot();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner owner = getViewLifecycleOwner();
        // Runs after the binding exists, since the summary goes into binding.llStockHeader.
        showSymbolSummary();

        // The returned keyboard manager is not kept, so the stock form leaves the keyboard's
        // decimal point as TradeKeyboardManage sets it.
        bindOrderInputs(binding.tradeInputQuantity, binding.tradeInputLimitPrice, binding.tradeInputStopLossPrice,
                binding.keyboard, this);
        // an edited order starts from its price and quantity
        TradeStockModel stock = tradeViewModel.config == null ? null : tradeViewModel.config.stockModel;
        if (stock != null && stock.EntrustPrice != null) {
            // Seeded after bindOrderInputs, whose watchers report the inputs' text to the view
            // model.
            binding.tradeInputLimitPrice.setInput(BBEnvHelper.decimalFormatter(stock.EntrustPrice).plainString());
        }
        if (stock != null) {
            // applyAvailableQuantity returns early on null, so an order without EntrustAmount
            // leaves the quantity empty.
            applyAvailableQuantity(stock.EntrustAmount);
        }

        bindSelectTile(binding.tradeSelectType, R.string.trade_order_type, tradeViewModel.getOrderTypeOptions(), owner);
        bindSelectTile(binding.tradeSelectTime, R.string.trade_timeliness, tradeViewModel.getTimelinessOptions(), owner);
        bindSelectTile(binding.tradeSelectPosition, R.string.trade_display, tradeViewModel.getPositionDisplayOptions(), owner);
        // A fourth row, trading hours, which the option form does not have.
        bindSelectTile(binding.tradeSelectLimitation, R.string.trade_hours, tradeViewModel.getTradingHoursOptions(), owner);

        tradeViewModel.getOrderTypeOptions().observe(owner, data -> {
            boolean limit = data.isSelected(SelectOption.ORDER_LIMIT) || data.isSelected(SelectOption.ORDER_STOP_LIMIT);
            // The stop price shows for stop and stop-limit orders; the limit price shows for limit
            // and stop-limit orders.
            boolean stop = data.isSelected(SelectOption.ORDER_STOP) || data.isSelected(SelectOption.ORDER_STOP_LIMIT);
            binding.tradeInputLimitPrice.setVisibility(limit ? View.VISIBLE : View.GONE);
            binding.tradeInputStopLossPrice.setVisibility(stop ? View.VISIBLE : View.GONE);
            fillDetail();
        });
        // Amount orders (dollars instead of shares) are offered while fractions are allowed.
        binding.tradeInputQuantity.setModels(getString(R.string.trade_model_shares), getString(R.string.trade_model_amount));
        binding.tradeInputQuantity.setOnModelChangeListener(model -> {
            // Cleared on every switch so a number typed in one mode isn't read in the other; for
            // example, 10 shares would otherwise become a 10-dollar amount.
            binding.tradeInputQuantity.setInput("");
            tradeViewModel.setInputQuantity(null);
            // Model 1 is the second name given to setModels, the amount one.
            tradeViewModel.setAmountOrder(model == 1);
        });
        tradeViewModel.getFractionsInfo().getLiveData().observe(owner, info -> {
            if (info != null) {
                // Both the stock and the order type must support fractions before the amount
                // switch is shown.
                boolean amountAllowed = info.stockSupported && info.orderTypeSupported;
                binding.tradeInputQuantity.setModelSwitchVisible(amountAllowed);
                if (!amountAllowed && info.isAmountOrder) {
                    // Leaves amount mode when it is no longer allowed, so no amount order remains
                    // selected behind a hidden switch.
                    binding.tradeInputQuantity.setModel(0, true);
                }
                // Subclasses are told only after the tile has been updated, and only for non-null
                // info.
                onFractionsInfoObserved(info);
            }
        });
        binding.tradeBtn.setOnClickListener(v -> {
            binding.tradeInputQuantity.clearError();
            tradeViewModel.submitOrder();
        });
        fillDetail();
    }

    private void showSymbolSummary() {
        TradeStockModel stock = tradeViewModel.config == null ? null : tradeViewModel.config.stockModel;
        if (stock == null) {
            return;
        }
        SymbolSummary summary = new SymbolSummary(requireContext());
        summary.setSymbol(stock.symbol)
                .setLastPrice(stock.Last)
                .setPriceChange(stock.changeFromPreviousClose, stock.PercentChangeFromPreviousClose);
        // Old views are removed first so repeated calls don't stack summaries.
        binding.llStockHeader.removeAllViews();
        binding.llStockHeader.addView(summary);
    }

    /**
     * The string of the form's side: the sell one for sells (2, 4), the short one for shorts (5),
     * else the buy one.
     */
    protected int sideRes(int buyRes, int sellRes, int shortRes) {
        // Without config, the type counts as 1, which yields buyRes.
        int type = tradeViewModel.config == null ? 1 : tradeViewModel.config.tradeNativeType;
        // For example, type 4 gives sellRes, type 5 gives shortRes, and type 3 or 6 gives buyRes.
        return type == 2 || type == 4 ? sellRes : type == 5 ? shortRes : buyRes;
    }

    @Override
    protected BBAEDynamicSummary getDetailView() {
        return binding == null ? null : binding.tradeOrderDynamic;
    }

    @Override
    protected void showInputError(int eventCode, CharSequence message) {
        if (eventCode == com.telbenex.ustrade.viewmodel.trade.AbsTradeViewModel.EVENT_QUANTITY_EMPTY) {
            binding.tradeInputQuantity.setError(message);
        } else {
            binding.tradeInputLimitPrice.setError(message);
        }
    }

    /**
     * Called with every change of the fractional-share state.
     */
    protected void onFractionsInfoObserved(FractionsInfo.Info info) {
    }

    /**
     * Fills a tapped quantity into the quantity input.
     */
    protected void applyAvailableQuantity(BigDecimal quantity) {
        if (quantity == null) {
            return;
        }
        // Sets the text and also the view model's quantity directly below, so the view model holds
        // the exact BigDecimal rather than the reparsed text.
        binding.tradeInputQuantity.setInput(BBEnvHelper.decimalFormatter(quantity).defaultResult("").plainString());
        tradeViewModel.setInputQuantity(quantity);
    }

    protected void applyMaxPositionQuantity() {
        // Fills the view model's maximum quantity; a null maximum does nothing.
        applyAvailableQuantity(getMaxPosition());
    }

    /**
     * The held quantity of the symbol, as a positive number; null when none is known.
     */
    @Nullable
    protected BigDecimal getAvailableQuantity() {
        TradeStockModel stock = tradeViewModel.config == null ? null : tradeViewModel.config.stockModel;
        if (stock == null || stock.EnableAmount == null) {
            return null;
        }
        // abs turns a held short into a positive count, so -30 gives 30.
        return stock.EnableAmount.abs();
    }

    /**
     * The quantity the keyboard's "all" key fills.
     */
    @Override
    public BigDecimal getMaxPosition() {
        // The stock form's "all" key uses the view model's computed maximum, not
        // getAvailableQuantity.
        return tradeViewModel.getMaxQuantity();
    }
}
