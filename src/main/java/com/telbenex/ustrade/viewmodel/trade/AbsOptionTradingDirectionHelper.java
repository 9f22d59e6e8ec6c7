package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.math.BigDecimal;

/**
 * The open or close side of an option form: how many contracts it can take, and the cost of one.
 */
public abstract class AbsOptionTradingDirectionHelper extends AbsTradeHelper {

    protected final AbsOptionTradeViewModel tradeViewModel;
    protected final MutableLiveData<BigDecimal> amountPerContract = new MutableLiveData<>();

    protected AbsOptionTradingDirectionHelper(AbsOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
        this.tradeViewModel = tradeViewModel;
    }

    @Nullable
    public abstract BigDecimal getAvailableQuantity();

    public LiveData<BigDecimal> getAmountPerContractLiveData() {
        return amountPerContract;
    }
}
