/*
 * Adds three things to the option base: the contract's own quote, a trading-direction helper that
 * each subclass supplies, and the filling of the buying-power request. init starts the direction
 * helper after the base setup, so it starts after the margin helper. initOptions adds only the
 * position-display and time-in-force rows. The maximum quantity is whatever the direction helper
 * reports as available.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;

import java.math.BigDecimal;

/**
 * A single-contract option form with its trading-direction helper (open or close).
 */
public abstract class AbsOptionTradeViewModel extends AbsBaseOptionTradeViewModel {

    final MutableLiveData<SimpleOptionInfo> optionMarketData = new MutableLiveData<>();

    public abstract AbsOptionTradingDirectionHelper getTradingDirectionHelper();

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        getTradingDirectionHelper().init(tradeArgs);
    }

    @Override
    protected void initOptions(TradeArgs tradeArgs) {
        new AbsOptionTraderInitHelper(this) {
            @Override
            protected void addAllSources() {
                addPositionDisplaySources();
                addTimelinessSources();
            }
        }.init(tradeArgs);
    }

    public void setOptionMarketData(SimpleOptionInfo info) {
        optionMarketData.setValue(info);
    }

    @Override
    public BigDecimal getMarketPrice() {
        SimpleOptionInfo info = optionMarketData.getValue();
        // The option's last price wins when known; with no quote or no last price the parent's
        // price is used.
        if (info != null && info.lastPrice != null) {
            return info.lastPrice;
        }
        return super.getMarketPrice();
    }

    /**
     * Fills the buying-power request from the form; returns true when the form is not complete
     * enough to ask (no request is sent then).
     */
    public boolean fillOptionRequestModel(OptionBuyPowerRequestModel model) {
        BigDecimal price = getEstimatePrice();
        // Both checks come before any field is written, so a true result leaves the model
        // untouched.
        if (config == null || price == null) {
            return true;
        }
        model.symbol = config.symbol;
        model.orderSide = getOrderSide();
        SelectOption orderType = orderTypeOptions.getSelected();
        model.orderType = orderType == null ? null : orderType.value;
        SelectOption timeliness = timelinessOptions.getSelected();
        model.timeInForce = timeliness == null ? null : timeliness.value;
        model.price = price;
        // The stop price is copied whatever the order type, so a limit order still carries any
        // stop price left in the input.
        model.stopPrice = inputStopPrice.getValue();
        return false;
    }

    /**
     * The quantity the available-quantity tip and "all" fill.
     */
    public BigDecimal getMaxQuantity() {
        // Passes on the direction helper's value, which may be null.
        return getTradingDirectionHelper().getAvailableQuantity();
    }
}
