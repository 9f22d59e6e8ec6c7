/*
 * Holds the state every trade form shares and runs its order flow. The input setters store a value
 * and recompute the estimated amount into calcResult. The choice rows are filled by init and by
 * helpers that alias them. submitOrder checks the inputs and the subclass tips, then
 * continueSubmitOrderIgnoredTips sends the built order to validate and publishes the preview, and
 * confirmOrder places that preview and publishes the result. Each request runs under an integer
 * key: cleanErrorAndLoading starts it, dismissLoading ends it, setApiError records its failure,
 * and collect keeps its subscription until onCleared.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtedex.commonlib.model.account.ModifySetting;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.StockTradeParameter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * State shared by every trade form: inputs, choice rows, loading and errors per request key,
 * one-shot events for the screen, and the validate (preview) then confirm (place) order flow.
 */
public abstract class AbsTradeViewModel extends ViewModel {

    /**
     * Event: the entered quantity is empty or zero.
     */
    public static final int EVENT_QUANTITY_EMPTY = 100;
    /**
     * Event: a price the order type needs is empty.
     */
    public static final int EVENT_PRICE_EMPTY = 101;
    /**
     * Loading key of the validate and confirm requests.
     */
    public static final int KEY_SUBMIT = 900;

    /**
     * Set by init and read by getMarketPrice, which returns null while this is still null.
     */
    public TradeArgs config;

    /**
     * Package-private so the init helpers in this package can alias them; the setters below
     * recalculate after each change, but a write made through an alias does not.
     */
    final MutableLiveData<BigDecimal> inputQuantity = new MutableLiveData<>();
    final MutableLiveData<BigDecimal> inputLimitPrice = new MutableLiveData<>();
    final MutableLiveData<BigDecimal> inputStopPrice = new MutableLiveData<>();
    final MutableLiveData<ModifySetting> modifySetting = new MutableLiveData<>();

    /**
     * The order-type row decides which prices submitOrder requires and which price
     * getEstimatePrice uses; trading mode is filled by init, the other rows by an init helper.
     */
    final SelectOptionData orderTypeOptions = new SelectOptionData();
    final SelectOptionData timelinessOptions = new SelectOptionData();
    final SelectOptionData positionDisplayOptions = new SelectOptionData();
    final SelectOptionData tradingModeOptions = new SelectOptionData();

    /**
     * Set here only by calculate, to the estimate amount or null; OptionCloseHelper recomputes its
     * profit each time this changes.
     */
    private final MutableLiveData<Object> calcResult = new MutableLiveData<>();
    /**
     * One-shot screen events: an EVENT_ code from here or a subclass tip code, reset to null by
     * consumeEvent.
     */
    private final MutableLiveData<Integer> event = new MutableLiveData<>();
    private final MutableLiveData<Throwable> apiError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<StockTradeParameter> preview = new MutableLiveData<>();
    private final MutableLiveData<StockTradeParameter> tradeResult = new MutableLiveData<>();

    /**
     * Keys of requests in flight, and the last error per key; the loading LiveData is true while
     * this set is non-empty.
     */
    private final Set<Integer> loadingKeys = new HashSet<>();
    private final Map<Integer, Throwable> errors = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called once with the screen's arguments.
     */
    public void init(TradeArgs tradeArgs) {
        // Only the trading-mode row is filled and selected here (standard); the other rows are
        // left to the subclass and its helpers.
        config = tradeArgs;
        tradingModeOptions.init(SelectOptionLists.listOf(SelectOption.MODE_STANDARD, SelectOption.MODE_EASY));
        tradingModeOptions.select(SelectOption.MODE_STANDARD);
        modifySetting.setValue(new ModifySetting());
    }

    public abstract String getOrderSide();

    /**
     * The order as the server receives it, built from the form.
     */
    protected abstract StockTradeParameter buildTradeParameter();

    protected abstract Observable<StockTradeParameter> requestValidate(StockTradeParameter parameter);

    protected abstract Observable<StockTradeParameter> requestConfirm(StockTradeParameter parameter);

    /**
     * Returns an event code when a tip must be answered before the order goes on, else 0.
     */
    protected int checkTipsBeforeSubmit() {
        // Zero lets the order go on; any other value is sent as an event and stops submitOrder
        // until the screen calls continueSubmitOrderIgnoredTips.
        return 0;
    }

    // ---- inputs

    public void setInputQuantity(@Nullable BigDecimal quantity) {
        inputQuantity.setValue(quantity);
        // Every input change refreshes the estimate at once, so calcResult observers need no
        // separate call.
        calculate();
    }

    public void setInputLimitPrice(@Nullable BigDecimal price) {
        inputLimitPrice.setValue(price);
        calculate();
    }

    public void setInputStopPrice(@Nullable BigDecimal price) {
        inputStopPrice.setValue(price);
        calculate();
    }

    public LiveData<BigDecimal> getInputQuantity() {
        return inputQuantity;
    }

    public LiveData<BigDecimal> getInputLimitPrice() {
        return inputLimitPrice;
    }

    public LiveData<BigDecimal> getInputStopPrice() {
        return inputStopPrice;
    }

    public SelectOptionData getOrderTypeOptions() {
        return orderTypeOptions;
    }

    public SelectOptionData getTimelinessOptions() {
        return timelinessOptions;
    }

    public SelectOptionData getPositionDisplayOptions() {
        return positionDisplayOptions;
    }

    public SelectOptionData getTradingModeOptions() {
        return tradingModeOptions;
    }

    /**
     * The price the order is estimated at: the limit price for limit orders, else the stop price,
     * else the market price.
     */
    @Nullable
    public BigDecimal getEstimatePrice() {
        // Stop-limit takes the limit price, not the stop price; market, market-on-close or no
        // selection fall through to the last price.
        if (orderTypeOptions.isSelected(SelectOption.ORDER_LIMIT) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT)) {
            return inputLimitPrice.getValue();
        }
        if (orderTypeOptions.isSelected(SelectOption.ORDER_STOP)) {
            return inputStopPrice.getValue();
        }
        return getMarketPrice();
    }

    @Nullable
    public BigDecimal getMarketPrice() {
        return config == null ? null : config.Last;
    }

    /**
     * Estimated order value: quantity x price x multiplier.
     */
    @Nullable
    public BigDecimal getEstimateAmount() {
        BigDecimal quantity = inputQuantity.getValue();
        // For an amount order the quantity already is the dollar value, so it is returned unscaled
        // and no price is needed.
        if (quantity != null && isAmountOrder()) {
            return quantity;
        }
        BigDecimal price = getEstimatePrice();
        if (quantity == null || price == null) {
            return null;
        }
        // Example: quantity 10, estimate price 2.5 and multiplier 1 give 25; a missing quantity or
        // price gives null.
        return quantity.multiply(price).multiply(BigDecimal.valueOf(getMultiplier()));
    }

    /**
     * True while the quantity is a dollar amount.
     */
    protected boolean isAmountOrder() {
        return false;
    }

    protected int getMultiplier() {
        return 1;
    }

    protected void calculate() {
        calcResult.setValue(getEstimateAmount());
    }

    public LiveData<Object> getCalcResultLiveData() {
        return calcResult;
    }

    // ---- order flow

    /**
     * Client checks, then the tips, then validate; the preview arrives in getPreviewLiveData.
     */
    public void submitOrder() {
        BigDecimal quantity = inputQuantity.getValue();
        // A null, zero or negative quantity stops here with EVENT_QUANTITY_EMPTY, and no request
        // is made.
        if (quantity == null || quantity.signum() <= 0) {
            sendEvent(EVENT_QUANTITY_EMPTY);
            return;
        }
        // Limit and stop-limit need a limit price, stop and stop-limit a stop price; a stop-limit
        // with neither fails at this first check, and market orders skip both checks.
        if ((orderTypeOptions.isSelected(SelectOption.ORDER_LIMIT) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT))
                && inputLimitPrice.getValue() == null) {
            sendEvent(EVENT_PRICE_EMPTY);
            return;
        }
        if ((orderTypeOptions.isSelected(SelectOption.ORDER_STOP) || orderTypeOptions.isSelected(SelectOption.ORDER_STOP_LIMIT))
                && inputStopPrice.getValue() == null) {
            sendEvent(EVENT_PRICE_EMPTY);
            return;
        }
        // Subclass tips are asked only after the input checks pass, so a tip is never raised for
        // an incomplete form.
        int tip = checkTipsBeforeSubmit();
        if (tip != 0) {
            sendEvent(tip);
            return;
        }
        continueSubmitOrderIgnoredTips();
    }

    /**
     * Validates the order without asking the tips again.
     */
    public void continueSubmitOrderIgnoredTips() {
        StockTradeParameter parameter = buildTradeParameter();
        // Marks KEY_SUBMIT loading and drops its old error before the request; doFinally ends the
        // loading on success, error or disposal.
        cleanErrorAndLoading(KEY_SUBMIT);
        collect(requestValidate(parameter)
                .doFinally(() -> dismissLoading(KEY_SUBMIT))
                .subscribe(preview::setValue, t -> setApiError(KEY_SUBMIT, t)));
    }

    /**
     * Places the previewed order; the placed order arrives in getTradeResultLiveData.
     */
    public void confirmOrder() {
        StockTradeParameter parameter = preview.getValue();
        // Without a preview there is nothing to place, and while a validate or confirm is in
        // flight the call is dropped, so a second tap cannot place the order twice.
        if (parameter == null || isLoading(KEY_SUBMIT)) {
            return;
        }
        cleanErrorAndLoading(KEY_SUBMIT);
        collect(requestConfirm(parameter)
                .doFinally(() -> dismissLoading(KEY_SUBMIT))
                .subscribe(result -> {
                    // The preview is cleared before the result is published; on failure the
                    // preview stays set and confirmOrder can run again.
                    preview.setValue(null);
                    tradeResult.setValue(result);
                }, t -> setApiError(KEY_SUBMIT, t)));
    }

    public void cancelPreview() {
        preview.setValue(null);
    }

    public LiveData<StockTradeParameter> getPreviewLiveData() {
        return preview;
    }

    public LiveData<StockTradeParameter> getTradeResultLiveData() {
        return tradeResult;
    }

    // ---- events, loading, errors

    public void sendEvent(int code) {
        event.setValue(code);
    }

    public LiveData<Integer> getEventLiveData() {
        return event;
    }

    /**
     * Marks an event handled so it is not delivered again to a new observer.
     */
    public void consumeEvent() {
        // Observers receive this null and must ignore it; an observer attached later gets null
        // instead of the old code.
        event.setValue(null);
    }

    public LiveData<Throwable> getApiErrorLiveData() {
        return apiError;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public boolean isLoading(int key) {
        return loadingKeys.contains(key);
    }

    public void cleanErrorAndLoading(int key) {
        errors.remove(key);
        // The set holds each key once, so starting a key that is already loading adds nothing new.
        loadingKeys.add(key);
        loading.setValue(true);
    }

    public void dismissLoading(int key) {
        loadingKeys.remove(key);
        // Loading stays true while another key is still in flight: with 900 and a second key
        // loading, dismissing 900 leaves it true.
        loading.setValue(!loadingKeys.isEmpty());
    }

    public void setApiError(int key, Throwable throwable) {
        errors.put(key, throwable);
        // The map keeps each key's error for getError; the LiveData only carries the latest error
        // of any key, and cleanErrorAndLoading does not reset it.
        apiError.setValue(throwable);
    }

    @Nullable
    public Throwable getError(int key) {
        return errors.get(key);
    }

    public void collect(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // Disposes every collected subscription, so no response reaches the LiveData after the
        // view model is cleared.
        disposables.clear();
    }
}
