/*
 * Stock order form on top of the common trade form. init stores the market's trading period,
 * preferring the stock model's value over the one in the trade arguments, then runs a stock init
 * helper. buildTradeParameter turns the selections, prices, quantity and fractional settings into
 * an order, and validate and confirm send it to the stock paths picked by trade type. The latest
 * quote in marketData supplies the market price when it has one.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.model.trade.StockMarketData;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.MarketTrading;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeNetManager;

import java.math.BigDecimal;

import io.reactivex.Observable;

/**
 * A stock order form: adds fractional shares, trading hours and market data to the common form,
 * and sends the order to the stock validate/confirm paths of its trade type.
 */
public abstract class AbsStockTradeViewModel extends AbsTradeViewModel {

    final FractionsInfo fractionsInfo = new FractionsInfo();
    final MutableLiveData<MarketTrading> tradingPeriod = new MutableLiveData<>();
    final SelectOptionData tradingHoursOptions = new SelectOptionData();
    final MutableLiveData<StockMarketData> marketData = new MutableLiveData<>();

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        MarketTrading trading = new MarketTrading();
        // A stock-model period of 0 counts as unset; e.g. stock model 0 with PATradingPeriod 2
        // gives 2, and stock model 4 gives 4 (overnight).
        trading.tradingPeriod = tradeArgs.stockModel != null && tradeArgs.stockModel.tradingPeriod != 0
                ? tradeArgs.stockModel.tradingPeriod : tradeArgs.PATradingPeriod;
        tradingPeriod.setValue(trading);
        // Instantiated as an anonymous subclass with no methods overridden.
        new AbsStockTraderInitHelper(this) {
        }.init(tradeArgs);
    }

    @Override
    public String getOrderSide() {
        // Groups types as TradeNetManager.validatePath does, so the side sent matches the path
        // used: 2 and 4 SELL, 5 SHORT, 6 COVER, anything else BUY.
        switch (config.tradeNativeType) {
            case 2:
            case 4:
                return "SELL";
            case 5:
                return "SHORT";
            case 6:
                return "COVER";
            default:
                return "BUY";
        }
    }

    public FractionsInfo getFractionsInfo() {
        return fractionsInfo;
    }

    public SelectOptionData getTradingHoursOptions() {
        return tradingHoursOptions;
    }

    /**
     * The most the order may take, or null when the form sets no limit.
     */
    @Nullable
    public BigDecimal getMaxQuantity() {
        return null;
    }

    public void setMarketData(StockMarketData data) {
        marketData.setValue(data);
    }

    @Nullable
    @Override
    public BigDecimal getMarketPrice() {
        StockMarketData data = marketData.getValue();
        // A quote without a last price falls back to the parent's price, as does having no quote.
        if (data != null && data.Last != null) {
            return data.Last;
        }
        return super.getMarketPrice();
    }

    public boolean isFractionsTradeSupported() {
        return fractionsInfo.isSupported();
    }

    public boolean isFractionsAmountSupported() {
        return fractionsInfo.isSupported();
    }

    public boolean isOvernightSupported() {
        // Needs both config and the stock model; either one missing gives false.
        return config != null && config.stockModel != null && config.stockModel.overnightSupported;
    }

    /**
     * Amount orders are sized in dollars instead of shares.
     */
    public void setAmountOrder(boolean amount) {
        fractionsInfo.setAmountOrder(amount);
        // Recalculates at once because the same input now counts as dollars or shares.
        calculate();
    }

    @Override
    protected boolean isAmountOrder() {
        return fractionsInfo.isAmountOrder();
    }

    @Override
    protected StockTradeParameter buildTradeParameter() {
        StockTradeParameter parameter = new StockTradeParameter();
        parameter.symbol = config.symbol;
        parameter.tradeNativeType = config.tradeNativeType;
        SelectOption orderType = orderTypeOptions.getSelected();
        parameter.orderType = orderType == null ? null : orderType.value;
        SelectOption timeliness = timelinessOptions.getSelected();
        parameter.timeInForce = timeliness == null ? null : timeliness.value;
        SelectOption display = positionDisplayOptions.getSelected();
        parameter.display = display == null ? null : display.value;
        SelectOption hours = tradingHoursOptions.getSelected();
        // With nothing selected 0 is sent; otherwise the value must be a decimal integer string,
        // and a non-numeric one makes parseInt throw NumberFormatException.
        parameter.tradingHours = hours == null ? 0 : Integer.parseInt(hours.value);
        if (orderTypeOptions.isSelected(SelectOption.ORDER_LIMIT) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT)) {
            parameter.entrustPrice = inputLimitPrice.getValue();
        }
        // Stop orders send only a stop price, stop-limit orders send both, and market orders send
        // neither.
        if (orderTypeOptions.isSelected(SelectOption.ORDER_STOP) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT)) {
            parameter.stopPrice = inputStopPrice.getValue();
        }
        BigDecimal quantity = inputQuantity.getValue();
        parameter.entrustAmount = quantity;
        // A fractional order sends the input twice, as entrustAmount and fractionsQuantity; e.g.
        // 50 in amount mode gives fractionsType 1, and 50 in share mode gives 0.
        if (fractionsInfo.isFractionsOrder()) {
            parameter.fractions = true;
            parameter.fractionsType = fractionsInfo.isAmountOrder() ? 1 : 0;
            parameter.fractionsQuantity = quantity;
        }
        if (config.editOrder != null) {
            parameter.orderNumber = config.editOrder.ClientOrderId;
        }
        return parameter;
    }

    @Override
    protected Observable<StockTradeParameter> requestValidate(StockTradeParameter parameter) {
        return TradeNetManager.getIns().validateStock(parameter);
    }

    @Override
    protected Observable<StockTradeParameter> requestConfirm(StockTradeParameter parameter) {
        return TradeNetManager.getIns().confirmStock(parameter);
    }
}
