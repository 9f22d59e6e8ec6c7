/*
 * Base of the option order forms. init runs the parent setup, then initOptions, then starts the
 * margin helper created with this view model. When the helper asks for a margin change, the form's
 * current order is sent, any earlier request is cancelled, and the reply goes into
 * marginChangeResult with loading and errors tracked under KEY_MARGIN_CHANGE. buildTradeParameter
 * turns the selections into an order that goes to the option validate and confirm requests. The
 * auto-refresh pause is only a flag that other code reads.
 */
package com.telbenex.ustrade.viewmodel.trade;

import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.MarginRequestModel;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.net.TradeNetManager;

import io.reactivex.Observable;

/**
 * An option order form (single contract or two-leg): margin info and the margin change of the
 * order, 100 shares per contract, option validate/confirm.
 */
public abstract class AbsBaseOptionTradeViewModel extends AbsTradeViewModel {

    /**
     * Key for the loading and error state of the margin-change request, kept apart from other
     * requests' keys.
     */
    public static final int KEY_MARGIN_CHANGE = 801;

    /**
     * An anonymous subclass, so the request code can reach this view model's fields and
     * createMarginRequest directly.
     */
    private final AbsOptionMarginHelper marginHelper = new AbsOptionMarginHelper(this) {
        @Override
        protected void requestMarginChangeRequired(Object input) {
            MarginRequestModel model = createMarginRequest();
            // An incomplete form sends nothing and leaves the previous result in place.
            if (model == null) {
                return;
            }
            // Disposing the earlier subscription means only the newest form state can set
            // marginChangeResult, so a slow older reply cannot overwrite a newer one.
            if (marginChangeDisposable != null) {
                marginChangeDisposable.dispose();
            }
            // Clears the old error and loading state first; doFinally then hides loading on
            // success, error or dispose.
            cleanErrorAndLoading(KEY_MARGIN_CHANGE);
            marginChangeDisposable = TradeNetManager.getIns().optionMarginChange(model)
                    .doFinally(() -> dismissLoading(KEY_MARGIN_CHANGE))
                    .subscribe(marginChangeResult::setValue, t -> setApiError(KEY_MARGIN_CHANGE, t));
            collect(marginChangeDisposable);
        }
    };
    private boolean autoRefreshPaused;

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        initOptions(tradeArgs);
        marginHelper.init(tradeArgs);
    }

    /**
     * Fills the choice rows before the helpers start listening.
     */
    protected abstract void initOptions(TradeArgs tradeArgs);

    public AbsOptionMarginHelper getMarginHelper() {
        return marginHelper;
    }

    /**
     * The margin-change request for the form's current order, or null while it is incomplete.
     */
    protected MarginRequestModel createMarginRequest() {
        // Quantity is the only required field; price and order type are copied even when null.
        if (inputQuantity.getValue() == null) {
            return null;
        }
        MarginRequestModel model = new MarginRequestModel();
        model.symbol = config.symbol;
        model.orderSide = getOrderSide();
        model.quantity = inputQuantity.getValue();
        model.price = getEstimatePrice();
        SelectOption orderType = orderTypeOptions.getSelected();
        model.orderType = orderType == null ? null : orderType.value;
        // Without a stock model both leg symbols stay null.
        if (config.stockModel != null) {
            model.buyLegSymbol = config.stockModel.buyLegSymbol;
            model.sellLegSymbol = config.stockModel.sellLegSymbol;
        }
        return model;
    }

    @Override
    protected int getMultiplier() {
        return 100;
    }

    /**
     * Only sets the flag; nothing in this class reads it, so pausing takes effect only where
     * isAutoRefreshPaused is checked.
     */
    public void pauseAllAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void resumeAllAutoRefresh() {
        autoRefreshPaused = false;
    }

    public boolean isAutoRefreshPaused() {
        return autoRefreshPaused;
    }

    /**
     * Recomputes the estimate when the screen shows again.
     */
    public void onPageResume() {
        calculate();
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
        parameter.entrustAmount = inputQuantity.getValue();
        // Limit price goes only with limit and stop-limit orders and stop price only with
        // stop-limit, so a market order carries neither.
        if (orderTypeOptions.isSelected(SelectOption.ORDER_LIMIT) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT)) {
            parameter.entrustPrice = inputLimitPrice.getValue();
        }
        if (orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT)) {
            parameter.stopPrice = inputStopPrice.getValue();
        }
        // When an existing order is being edited, its client order id is sent as orderNumber.
        if (config.editOrder != null) {
            parameter.orderNumber = config.editOrder.ClientOrderId;
        }
        return parameter;
    }

    @Override
    protected Observable<StockTradeParameter> requestValidate(StockTradeParameter parameter) {
        return TradeNetManager.getIns().validateOption(parameter);
    }

    @Override
    protected Observable<StockTradeParameter> requestConfirm(StockTradeParameter parameter) {
        return TradeNetManager.getIns().confirmOption(parameter);
    }

    /**
     * 7 buy to open, 8 sell to close, 9 buy to close, 10 sell to open.
     */
    @Override
    public String getOrderSide() {
        // Any type other than 8, 9 or 10, including 7, gives BUY_OPEN.
        switch (config.tradeNativeType) {
            case 8:
                return "SELL_CLOSE";
            case 9:
                return "BUY_CLOSE";
            case 10:
                return "SELL_OPEN";
            default:
                return "BUY_OPEN";
        }
    }
}
