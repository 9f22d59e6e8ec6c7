package com.telbenex.ustrade.interfaces;

import androidx.lifecycle.LiveData;

import com.telbenex.ustrade.model.TradeCloseAmount;

/**
 * A close-side helper that knows how much can be closed.
 */
public interface ITradeCloseAmount {
    LiveData<? extends TradeCloseAmount> getTradeCloseAmountLiveData();
}
