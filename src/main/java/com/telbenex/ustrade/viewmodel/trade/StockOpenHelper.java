/*
 * Keeps the buying power of a stock order current: init ties the price inputs, order type and
 * market data to request, which fetches the power and posts it to buyPower, read by
 * StockBuyViewModel for its maximum quantity. A sequence number drops answers of superseded
 * requests.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeNetManager;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Buying power of a stock order, in shares at the estimated price (a sell: the shares held); asked
 * again when the price or the order type changes.
 */
public class StockOpenHelper extends AbsTradeHelper {

    public static final int KEY_BUY_POWER = 600;

    private final AbsStockTradeViewModel tradeViewModel;
    private final MediatorLiveData<MarginBuyPower> buyPower = new MediatorLiveData<>();
    private BigDecimal requestedPrice;
    /**
     * With requestedPrice, skips a repeat query for the same price; a failed latest request clears
     * it so that price is asked again.
     */
    private boolean requested;
    private int requestSeq;

    public StockOpenHelper(AbsStockTradeViewModel tradeViewModel) {
        super(tradeViewModel);
        this.tradeViewModel = tradeViewModel;
    }

    @Override
    public void init(TradeArgs tradeArgs) {
        // MediatorLiveData only listens to these sources while buyPower has an active observer, so
        // nothing is requested before the form observes it.
        buyPower.addSource(tradeViewModel.inputLimitPrice, p -> request());
        buyPower.addSource(tradeViewModel.inputStopPrice, p -> request());
        buyPower.addSource(tradeViewModel.orderTypeOptions, p -> request());
        buyPower.addSource(tradeViewModel.marketData, p -> request());
    }

    private void request() {
        BigDecimal price = tradeViewModel.getEstimatePrice();
        // a sell is answered with the shares held, so it is asked without a price too
        boolean sell = "SELL".equals(tradeViewModel.getOrderSide());
        // A buy with a null or zero price returns here, while a sell passes even with a null
        // price; with 12.5 already requested, a change that keeps 12.5 is skipped.
        if ((!sell && (price == null || price.signum() <= 0)) || (requested && Objects.equals(price, requestedPrice))) {
            return;
        }
        requested = true;
        requestedPrice = price;
        // Each request takes the next number; a reply whose number is no longer the latest, such
        // as 3 arriving after 4 was sent, is ignored.
        final int seq = ++requestSeq;
        StockTradeParameter parameter = new StockTradeParameter();
        parameter.symbol = tradeViewModel.config.symbol;
        parameter.tradeNativeType = tradeViewModel.config.tradeNativeType;
        parameter.entrustPrice = price;
        cleanErrorAndLoading(KEY_BUY_POWER);
        collect(TradeNetManager.getIns().stockBuyPower(parameter)
                .doFinally(() -> dismissLoading(KEY_BUY_POWER))
                .subscribe(r -> {
                    if (seq == requestSeq) {
                        buyPower.setValue(r);
                    }
                }, t -> {
                    if (seq == requestSeq) {
                        requested = false;
                        setApiError(KEY_BUY_POWER, t);
                    }
                }));
    }

    public LiveData<MarginBuyPower> getBuyPowerLiveData() {
        return buyPower;
    }
}
