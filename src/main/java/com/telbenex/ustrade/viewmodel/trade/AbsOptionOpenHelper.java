/*
 * Computes buying power for opening an option position. Changes in timeliness, order type, limit
 * price, stop price or option market data build a request from the view model and push it into
 * requestSubject. After the filtering set up in init, that stream calls requestBuyPower.
 * requestBuyPower numbers each call so that only the newest response updates buyPower and
 * amountPerContract, and only the newest failure sets the error for key 700. getAvailableQuantity
 * reads the margin quantity from the latest accepted buy power.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbenex.ustrade.model.MarginBuyPower;
import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;
import com.telbenex.ustrade.net.TradeNetManager;
import com.evtedex.base.livedata.SafeMediatorLiveData;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.model.trade.TradeArgs;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description : 期权开仓
 */

public abstract class AbsOptionOpenHelper extends AbsOptionTradingDirectionHelper {

    /**
     * Its sources only emit requests; the value itself is set only by the newest buy-power
     * response.
     */
    protected final MediatorLiveData<MarginBuyPower> buyPower;

    /**
     * Funnels requests from every source into one stream, so skipWhile and distinctUntilChanged
     * apply across all sources together.
     */
    protected final Subject<OptionBuyPowerRequestModel> requestSubject;
    /**
     * Incremented for each request sent; a response whose captured number no longer matches is
     * stale and dropped.
     */
    private int requestSeq;
    /**
     * Set when the newest request fails, so distinctUntilChanged lets an equal request through
     * again; cleared when a new request starts.
     */
    private boolean lastFailed;

    public AbsOptionOpenHelper(AbsOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
        buyPower = new SafeMediatorLiveData<>();
        requestSubject = PublishSubject.create();
    }

    @Override
    public void init(TradeArgs tradeArgs) {
        List<LiveData> sources = OptionLiveDataSources.listOf(
                tradeViewModel.timelinessOptions.getLiveData(),
                tradeViewModel.orderTypeOptions.getLiveData(),
                tradeViewModel.inputLimitPrice,
                tradeViewModel.inputStopPrice,
                tradeViewModel.optionMarketData
        );
        sources.forEach(s -> {
            buyPower.addSource(s, objects -> {
                OptionBuyPowerRequestModel requestModel = createBuyPowerRequest();
                // When the view model cannot fill a request, nothing is emitted for this change.
                if (requestModel == null) {
                    return;
                }
                L.ti("OptionTradingDirection", "buyPower <- " + s.getClass().getSimpleName() + ": " + objects);
                requestSubject.onNext(requestModel);
            });
        });
        // skipWhile drops requests only until the first one arrives while key 700 is not loading.
        // After that every request passes. distinctUntilChanged then relies on
        // OptionBuyPowerRequestModel.equals to suppress repeats, unless the last request failed.
        collect(requestSubject.skipWhile(i -> isLoading(700))
                .distinctUntilChanged((a, b) -> b.equals(a) && !lastFailed)
                .subscribe(this::requestBuyPower)
        );

    }

    private void requestBuyPower(OptionBuyPowerRequestModel requestModel) {
        // Example: if two requests are in flight as seq 1 and 2, requestSeq is 2 when the first
        // answers, so that result and its error are ignored.
        final int seq = ++requestSeq;
        lastFailed = false;
        // Resets the key-700 state before the call; doFinally dismisses loading after every
        // completion, stale or not.
        cleanErrorAndLoading(700);
        collect(TradeNetManager.getIns()
                .optionCombinedSingleBuyPower(requestModel)
                .doFinally(() -> dismissLoading(700))
                .subscribe(marginBuyPower -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    buyPower.setValue(marginBuyPower);
                    // contractSpc is converted to BigDecimal and published as the inherited
                    // per-contract amount.
                    amountPerContract.setValue(BBEnvHelper.toBigDecimal(marginBuyPower.contractSpc));
                }, throwable -> {
                    if (seq == requestSeq) {
                        lastFailed = true;
                        setApiError(700, throwable);
                    }
                })
        );
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public @Nullable
    BigDecimal getAvailableQuantity() {
        // Null until the first buy-power response is accepted.
        MarginBuyPower power = buyPower.getValue();
        if (power == null) {
            return null;
        }
        return power.marginQuantity;
    }

    public LiveData<MarginBuyPower> getBuyPowerLiveData() {
        return buyPower;
    }

    @Nullable
    private OptionBuyPowerRequestModel createBuyPowerRequest() {
        OptionBuyPowerRequestModel requestModel = new OptionBuyPowerRequestModel();

        // A true result from fillOptionRequestModel yields null, so no request is sent; false
        // returns the filled model.
        return tradeViewModel.fillOptionRequestModel(requestModel) ? null : requestModel;
    }
}
