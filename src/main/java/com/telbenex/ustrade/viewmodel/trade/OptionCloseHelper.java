/*
 * Supplies the close form's available quantity and its estimated profit. init stores the absolute
 * size of the held position, so a short position counts as a positive number of contracts. It also
 * wires estimatedProfit to the view model's calcResult, so the profit is recomputed whenever the
 * estimate changes.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.interfaces.ITradeCloseAmount;
import com.telbenex.ustrade.model.TradeCloseAmount;

import java.math.BigDecimal;

/**
 * Closing an option position: the held contracts, and the estimated profit of closing them at the
 * order price against the position's cost.
 */
public class OptionCloseHelper extends AbsOptionTradingDirectionHelper implements ITradeCloseAmount {

    private final MutableLiveData<TradeCloseAmount.Option> closeAmount = new MutableLiveData<>();
    private final MediatorLiveData<BigDecimal> estimatedProfit = new MediatorLiveData<>();

    public OptionCloseHelper(AbsOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
    }

    @Override
    public void init(TradeArgs tradeArgs) {
        TradeCloseAmount.Option amount = new TradeCloseAmount.Option();
        if (tradeArgs.stockModel != null && tradeArgs.stockModel.EnableAmount != null) {
            amount.enableAmount = tradeArgs.stockModel.EnableAmount.abs();
        }
        closeAmount.setValue(amount);
        // init must run once per helper: adding the same source again with a new observer makes
        // MediatorLiveData throw. The profit only updates while estimatedProfit has an active
        // observer.
        estimatedProfit.addSource(tradeViewModel.getCalcResultLiveData(), r -> estimatedProfit.setValue(computeProfit(tradeArgs)));
    }

    @Nullable
    private BigDecimal computeProfit(TradeArgs tradeArgs) {
        // The calcResult value passed in is ignored; the estimate is read again from the view
        // model.
        BigDecimal value = tradeViewModel.getEstimateAmount();
        BigDecimal quantity = tradeViewModel.inputQuantity.getValue();
        if (value == null || quantity == null || tradeArgs.stockModel == null || tradeArgs.stockModel.EntrustPrice == null) {
            return null;
        }
        // Cost uses a fixed multiplier of 100 per contract. Example: EntrustPrice 1.20 and 2
        // contracts give 240; an estimate of 300 then yields 60, or -60 for trade type 9.
        BigDecimal cost = tradeArgs.stockModel.EntrustPrice.multiply(quantity).multiply(BigDecimal.valueOf(100));
        // Selling a long position gains value - cost; buying back a short one gains cost - value.
        return tradeArgs.tradeNativeType == 9 ? cost.subtract(value) : value.subtract(cost);
    }

    @Override
    public LiveData<TradeCloseAmount.Option> getTradeCloseAmountLiveData() {
        return closeAmount;
    }

    public LiveData<BigDecimal> getEstimatedProfitLiveData() {
        return estimatedProfit;
    }

    @Nullable
    @Override
    public BigDecimal getAvailableQuantity() {
        TradeCloseAmount.Option amount = closeAmount.getValue();
        // Null before init has stored the amount.
        return amount == null ? null : amount.enableAmount;
    }
}
