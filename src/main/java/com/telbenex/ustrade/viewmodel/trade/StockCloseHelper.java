/*
 * Turns the position carried in the trade args into a close limit: init posts the absolute
 * EnableAmount once to a LiveData the form observes, and getEnableAmount reads it back at once.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.interfaces.ITradeCloseAmount;
import com.telbenex.ustrade.model.TradeCloseAmount;

import java.math.BigDecimal;

/**
 * The quantity a close can take (the held position, as a positive number) and the estimated
 * profit of the close.
 */
public class StockCloseHelper extends AbsTradeHelper implements ITradeCloseAmount {

    private final MutableLiveData<TradeCloseAmount> closeAmount = new MutableLiveData<>();
    private final MutableLiveData<BigDecimal> estimatedProfit = new MutableLiveData<>();

    public StockCloseHelper(AbsTradeViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void init(TradeArgs tradeArgs) {
        // An amount is always posted, with enableAmount left null when the args carry no stock
        // model or no held amount, so observers still get a value.
        TradeCloseAmount amount = new TradeCloseAmount();
        if (tradeArgs.stockModel != null && tradeArgs.stockModel.EnableAmount != null) {
            // abs lets a short position count too: an EnableAmount of -300 gives a closable 300.
            amount.enableAmount = tradeArgs.stockModel.EnableAmount.abs();
        }
        closeAmount.setValue(amount);
    }

    @Override
    public LiveData<TradeCloseAmount> getTradeCloseAmountLiveData() {
        return closeAmount;
    }

    public LiveData<BigDecimal> getEstimatedProfitLiveData() {
        return estimatedProfit;
    }

    public BigDecimal getEnableAmount() {
        TradeCloseAmount amount = closeAmount.getValue();
        return amount == null ? null : amount.enableAmount;
    }
}
