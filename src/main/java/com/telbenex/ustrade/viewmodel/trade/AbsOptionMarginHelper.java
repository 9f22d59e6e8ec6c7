/*
 * Fetches the current option margin info once at init and keeps a mediator that calls
 * requestMarginChangeRequired whenever timeliness, order type, quantity, limit price or stop price
 * changes. Subclasses implement that request. Both margin results are exposed as LiveData.
 * buildMarginDetails merges them into a SparseArray of display strings keyed by integer codes. The
 * margin-info call resets and clears the loading state for key 800 and reports its errors under
 * that key, and its subscription is handed to collect.
 */
package com.telbenex.ustrade.viewmodel.trade;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.MarginInfoModel;
import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.net.TradeNetManager;
import com.evtedex.base.livedata.SafeMediatorLiveData;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.interfaces.SimpleSubscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 期权保证金
 */
@SuppressWarnings("ConstantConditions")
public abstract class AbsOptionMarginHelper extends AbsTradeHelper {

    /**
     * Typed as the option view model so its option inputs and selection data can be reached
     * directly.
     */
    protected final AbsBaseOptionTradeViewModel tradeViewModel;

    /**
     * This class never sets its value; it only adds input sources to it and reads it in
     * buildMarginDetails.
     */
    protected final MediatorLiveData<MarginResultModel> marginChangeResult;
    /**
     * Set only by a successful margin-info response; buildMarginDetails reads it as the current
     * margin and as the fallback for the change result.
     */
    protected final MutableLiveData<MarginResultModel> marginInfoResult;

    protected Disposable marginChangeDisposable;

    public AbsOptionMarginHelper(AbsBaseOptionTradeViewModel tradeViewModel) {
        super(tradeViewModel);
        this.tradeViewModel = tradeViewModel;
        marginChangeResult = new SafeMediatorLiveData<>();
        marginInfoResult = new MutableLiveData<>();
    }

    @Override
    public void init(TradeArgs tradeArgs) {
        List<LiveData> sources = OptionLiveDataSources.listOf(
                tradeViewModel.timelinessOptions.getLiveData(),
                tradeViewModel.orderTypeOptions.getLiveData(),
                tradeViewModel.inputQuantity,
                tradeViewModel.inputLimitPrice,
                tradeViewModel.inputStopPrice
        );
        L.ti("AbsOptionMarginHelper", "init");
        // Each source passes its own new value to requestMarginChangeRequired, so that method
        // receives values of different types, hence its Object parameter.
        for (LiveData s : sources) {
            addMarginChangeSource(s);
        }

        // The margin-info request does not depend on the sources, so it runs once for each init
        // call.
        requestMarginInfo(tradeArgs);
    }

    private void requestMarginInfo(TradeArgs tradeArgs) {
        MarginInfoModel model = new MarginInfoModel();
        model.orderSide = getOrderSide();
        model.symbol = tradeArgs.symbol;
        // The client order id is sent only when an existing order is being edited; for a new
        // order, orderNumber stays unset.
        if (tradeArgs.editOrder != null) {
            model.orderNumber = tradeArgs.editOrder.ClientOrderId;
        }
        // The error and loading state for key 800 is reset before the call; doFinally dismisses
        // loading after both success and error.
        cleanErrorAndLoading(800);

        collect(TradeNetManager.getIns()
                .optionMarginInfo(model)
                .doFinally(() -> dismissLoading(800))
                .subscribeWith(new SimpleSubscriber<MarginResultModel>() {
                    @Override
                    public void onNext(MarginResultModel model) {
                        marginInfoResult.setValue(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is stored under key 800 and marginInfoResult keeps
                        // its previous value, which buildMarginDetails goes on using.
                        setApiError(800, e);
                    }
                })
        );
    }

    public LiveData<MarginResultModel> getMarginChangeLiveData() {
        return marginChangeResult;
    }

    public LiveData<MarginResultModel> getMarginInfoLiveData() {
        return marginInfoResult;
    }


    /**
     * Receives the new value of whichever source changed; the implementation decides how to
     * request the changed margin.
     */
    protected abstract void requestMarginChangeRequired(Object input);

    protected void addMarginChangeSource(@NonNull LiveData<?> liveData) {
        marginChangeResult.addSource(liveData, this::requestMarginChangeRequired);
    }


    /**
     * Adds an entry only where data exists, so with no result at all the array is empty. Keys are
     * 501 or 502 for the margin change, 800 or 801 for underlying changes, and 300 for the
     * margin-account status.
     */
    public SparseArray<CharSequence> buildMarginDetails(@NonNull Context context) {
        SparseArray<CharSequence> details = new SparseArray<>();
        tradeViewModel.getOrderSide();
        MarginResultModel currentMargin = marginInfoResult.getValue();
        MarginResultModel changeMargin = marginChangeResult.getValue();
        // Until a change result arrives, the current margin info takes its place, so the change
        // fields of that info are shown.
        if (changeMargin == null) {
            changeMargin = currentMargin;
        }
        if (changeMargin != null) {
            if (changeMargin.hasMarginChange && changeMargin.marginChange != null) {
                String margin = BBEnvHelper.decimalFormatter(changeMargin.marginChange)
                        .defaultValue(BigDecimal.ZERO).split().decimal(2).sign().getResult();
                // The same formatted text goes under 502 for margin accounts and under 501 for all
                // other accounts.
                if (AccountManager.getIns().isMarginAccount()) {
                    details.put(502, margin);
                } else {
                    details.put(501, margin);
                }
            }

            if (changeMargin.hasUnderlyingChange && CollectionUtils.isNotEmpty(changeMargin.changeDetail)) {
                List<String> orders = new ArrayList<>();
                for (MarginResultModel.ChangeDetail changeDetail : changeMargin.changeDetail) {
                    // A changeType of 1 takes the option unit word for the amount; null or any
                    // other value takes the share word.
                    String unit = changeDetail.changeType != null && changeDetail.changeType == 1 ?
                            BigDecimalUtility.getOptionUnit(context, changeDetail.amount) : BigDecimalUtility.getShares(context, changeDetail.amount);
                    // A null amount prints as "0". Each line reads integer amount, unit, then
                    // symbol; for example, amount 3 gives "3 <unit> <symbol>".
                    String quantity =
                            BBEnvHelper.decimalFormatter(changeDetail.amount).defaultResult("0").integer().getResult() + " " + unit + " ";
                    String text = quantity + changeDetail.symbol;
                    orders.add(text);
                }

                // All lines are joined with newlines into one entry, stored under 800 when the
                // underlying is frozen and under 801 otherwise.
                if (changeMargin.freezeUnderlying) {
                    details.put(800,
                            CollectionUtils.join(orders, "\n", i -> i)
                    );
                } else {
                    details.put(801,
                            CollectionUtils.join(orders, "\n", i -> i)
                    );
                }
            }

        }

        // Reads currentMargin even when a change result exists. A valid call shows the restricted
        // text, otherwise an unlimited T0 shows its text, otherwise the remaining count is shown
        // as a number; for example, 3 gives "3".
        if (currentMargin != null && AccountManager.getIns().isMarginAccount()) {
            details.put(
                    300,
                    currentMargin.hasValidCall
                            ? context.getString(R.string.account_top_status_restrict)
                            : currentMargin.isUnlimitedT0
                            ? context.getString(R.string.account_assets_t0_no_limit)
                            : String.valueOf(currentMargin.leftDayTradingCount)
            );
        }
        return details;
    }
}
