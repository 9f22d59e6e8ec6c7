/*
 * Turns the single-contract option form into a two-leg spread. It adds the buy and sell leg
 * symbols from the stock model to both the buying-power request and the order, and it sends
 * preview and confirm to the combination requests instead of the single-option ones.
 */
package com.telbenex.ustrade.viewmodel.trade;

import com.telbenex.ustrade.model.OptionBuyPowerRequestModel;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeNetManager;

import io.reactivex.Observable;

/**
 * A two-leg spread form: the order names both legs and goes to the combination paths; the price is
 * the net price of the spread.
 */
public abstract class AbsMultiOptionTradeViewModel extends AbsOptionTradeViewModel {

    @Override
    public boolean fillOptionRequestModel(OptionBuyPowerRequestModel model) {
        // A true result from the parent means the form is incomplete and nothing will be sent, so
        // the legs are added only to a model that is used.
        if (super.fillOptionRequestModel(model)) {
            return true;
        }
        if (config.stockModel != null) {
            model.buyLegSymbol = config.stockModel.buyLegSymbol;
            model.sellLegSymbol = config.stockModel.sellLegSymbol;
        }
        return false;
    }

    @Override
    protected StockTradeParameter buildTradeParameter() {
        StockTradeParameter parameter = super.buildTradeParameter();
        // Without a stock model the legs stay null and the order goes out as the parent built it.
        if (config.stockModel != null) {
            parameter.buyLegSymbol = config.stockModel.buyLegSymbol;
            parameter.sellLegSymbol = config.stockModel.sellLegSymbol;
        }
        return parameter;
    }

    @Override
    protected Observable<StockTradeParameter> requestValidate(StockTradeParameter parameter) {
        return TradeNetManager.getIns().validateCombination(parameter);
    }

    @Override
    protected Observable<StockTradeParameter> requestConfirm(StockTradeParameter parameter) {
        return TradeNetManager.getIns().confirmCombination(parameter);
    }
}
