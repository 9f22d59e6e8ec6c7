/*
 * Builds the option and spread order form on FragmentTradeOptionBinding. onViewCreated fills the
 * header, or the leg lines for a spread, wires the inputs and keyboard through bindOrderInputs,
 * seeds a copied order's price and quantity, and binds three choice rows. fillDetail runs once at
 * the end and again on each order type change, calculation result and margin result. Each run
 * rebuilds the inherited estimate rows and then appends the margin rows. The form is also the
 * keyboard callback, whose maximum is the trading direction helper's available quantity.
 */
package com.telbenex.ustrade.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.evtedex.commonlib.model.TradeSelectModel;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.databinding.FragmentTradeOptionBinding;
import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.utils.TradeKeyboardManage;
import com.telbenex.ustrade.viewmodel.trade.AbsOptionTradeViewModel;
import com.telbenex.ustrade.viewmodel.trade.AbsTradeViewModel;
import com.telbenex.ustrade.viewmodel.trade.SelectOption;
import com.telbenex.ustrade.viewmodel.trade.SelectOptionData;

import java.math.BigDecimal;
import java.util.List;

/**
 * Option order form on fragment_trade_option: contract header, choice rows, price and contract
 * inputs, estimate and margin rows, and the order button.
 */
public abstract class AbsOptionTradeFragment<VM extends AbsOptionTradeViewModel> extends AbsBaseOptionTradeFragment<VM>
        implements TradeKeyboardManage.ITradeCallback {

    /**
     * Set in onCreateView; getDetailView checks it for null because fillDetail can run before the
     * view exists.
     */
    protected FragmentTradeOptionBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTradeOptionBinding.inflate(inflater, container, false);
        contentView = binding.getRoot();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner owner = getViewLifecycleOwner();
        // config stays null when no TradeArgs reached the view model, so every use of the contract
        // below is null-checked.
        TradeStockModel contract = tradeViewModel.config == null ? null : tradeViewModel.config.stockModel;
        if (contract != null && contract.buyLegSymbol != null) {
            // a spread has no quote of its own: its legs stand in the header's place
            binding.optionHeader.setVisibility(View.GONE);
            binding.tradeLegs.setVisibility(View.VISIBLE);
            // Gives two lines, for example "Buy <buy leg>" over "Sell <sell leg>", preferring each
            // leg's display name over its symbol.
            binding.tradeLegs.setText(getString(R.string.buy) + " " + (contract.displayNameBuy != null ? contract.displayNameBuy : contract.buyLegSymbol)
                    + "\n" + getString(R.string.sell) + " " + (contract.displayNameSell != null ? contract.displayNameSell : contract.sellLegSymbol));
        } else if (contract != null) {
            binding.optionHeader.updatePriceText(contract.changeFromPreviousClose, contract.PercentChangeFromPreviousClose,
                    contract.Last, 2, null, null, null, contract.stockName != null ? contract.stockName : contract.symbol,
                    contract.exchangeCode, null, contract.lastPriceTheo);
        }
        // Returns null when the host is not a BaseActivity, which is why the decimal-point call
        // below is guarded.
        TradeKeyboardManage keyboardManage = bindOrderInputs(binding.tradeInputQuantity, binding.tradeInputLimitPrice,
                binding.tradeInputStopLossPrice, binding.keyboard, this);
        // contracts are whole numbers
        if (keyboardManage != null) {
            keyboardManage.showDecimalPoint(false);
        }
        // a copied or edited order starts from its price and quantity
        if (contract != null && contract.EntrustPrice != null) {
            setInputPrice(binding.tradeInputLimitPrice, contract.EntrustPrice);
        }
        if (contract != null && contract.EntrustAmount != null) {
            applyAvailableQuantity(binding.tradeInputQuantity, contract.EntrustAmount);
        }
        // Unlike the stock form, there is no trading-hours row.
        bindSelectTile(binding.tradeSelectType, R.string.trade_order_type, tradeViewModel.getOrderTypeOptions(), owner);
        bindSelectTile(binding.tradeSelectTime, R.string.trade_timeliness, tradeViewModel.getTimelinessOptions(), owner);
        bindSelectTile(binding.tradeSelectPosition, R.string.trade_display, tradeViewModel.getPositionDisplayOptions(), owner);
        tradeViewModel.getOrderTypeOptions().observe(owner, data -> {
            // The limit price shows for limit and stop-limit orders, but the stop price only for
            // stop-limit; a plain stop order shows neither input here.
            boolean limit = data.isSelected(SelectOption.ORDER_LIMIT) || data.isSelected(SelectOption.ORDER_STOP_LIMIT);
            binding.tradeInputLimitPrice.setVisibility(limit ? View.VISIBLE : View.GONE);
            binding.tradeInputStopLossPrice.setVisibility(data.isSelected(SelectOption.ORDER_STOP_LIMIT) ? View.VISIBLE : View.GONE);
            // The estimate rows depend on the order type, so they are rebuilt on each change.
            fillDetail();
        });
        tradeViewModel.getCalcResultLiveData().observe(owner, r -> fillDetail());
        binding.tradeBtn.setOnClickListener(v -> {
            // The old quantity error is cleared before submitting, so only an error from this
            // attempt is shown.
            binding.tradeInputQuantity.clearError();
            tradeViewModel.submitOrder();
        });
        // Fills the rows once right away so they are present before any observed value arrives.
        fillDetail();
    }

    @Override
    protected void onMarginResult(MarginResultModel infoResult, MarginResultModel changeResult) {
        // Both results are ignored here; fillDetail reads the margin figures again from the view
        // model's margin helper.
        fillDetail();
    }

    /**
     * Estimate rows, then the margin rows of the margin helper (margin change, underlying to
     * freeze or release, day trades left).
     */
    @Override
    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        // The inherited rows come first and the margin rows are appended after them.
        List<BBAEDynamicSummary.ItemData> results = super.createDetailData();
        // SparseArray keeps its keys in ascending order, so the margin rows appear in key order,
        // for example 501 before 800.
        SparseArray<CharSequence> details = tradeViewModel.getMarginHelper().buildMarginDetails(requireContext());
        for (int i = 0; i < details.size(); i++) {
            results.add(new BBAEDynamicSummary.SimpleData(getString(marginTitle(details.keyAt(i))), details.valueAt(i)));
        }
        return results;
    }

    /**
     * Maps a margin detail key to its row title; any key other than 501, 502, 800 and 801 falls
     * through to the day-trades title.
     */
    private static int marginTitle(int key) {
        switch (key) {
            case 501:
                return R.string.trade_margin_cash_change;
            case 502:
                return R.string.trade_margin_change;
            case 800:
                return R.string.trade_margin_underlying_freeze;
            case 801:
                return R.string.trade_margin_underlying_release;
            default:
                return R.string.trade_margin_day_trades;
        }
    }

    /**
     * The radio item of a choice: its name and server value.
     */
    protected TradeSelectModel obtainSelectModel(SelectOptionData data, SelectOption option) {
        return new TradeSelectModel(getString(option.nameRes), option.value);
    }

    @Override
    protected BBAEDynamicSummary getDetailView() {
        // Null before onCreateView, in which case fillDetail leaves the rows alone.
        return binding == null ? null : binding.tradeOrderDynamic;
    }

    @Override
    protected void showInputError(int eventCode, CharSequence message) {
        // Only EVENT_QUANTITY_EMPTY marks the quantity input; any other code, EVENT_PRICE_EMPTY
        // included, marks the limit price input.
        if (eventCode == AbsTradeViewModel.EVENT_QUANTITY_EMPTY) {
            binding.tradeInputQuantity.setError(message);
        } else {
            binding.tradeInputLimitPrice.setError(message);
        }
    }

    @Nullable
    protected BigDecimal getAvailableQuantity() {
        // Taken from the trading direction helper, which can give null when no amount is known.
        return tradeViewModel.getTradingDirectionHelper().getAvailableQuantity();
    }

    @Override
    public BigDecimal getMaxPosition() {
        // The keyboard callback's maximum here is the available quantity, where the stock form
        // uses the view model's maximum quantity.
        return getAvailableQuantity();
    }
}
