/*
 * Base of the trade forms. onCreate takes the view model from a ViewModelProvider scoped to this
 * fragment and, only while its config is null, initialises it from the serialized TradeArgs stored
 * by createArguments; a view model that outlives the fragment's recreation is therefore not reset.
 * onViewCreated sets the title and observes four LiveData streams. Events go to consumeEvent and
 * are acknowledged once handled. A preview opens a confirm dialog, and a trade result opens a
 * dialog that finishes the activity. API errors go to showError. Subclasses call bindOrderInputs
 * and bindSelectTile to tie their widgets to the view model, and call fillDetail to redraw the
 * estimate rows.
 */
package com.telbenex.ustrade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.keyboard.BBAEKeyboard;
import com.evtedex.commonlib.view.weight.select.EnableSelectTile;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.StockTradeParameter;
import com.telbenex.ustrade.utils.TradeKeyboardManage;
import com.telbenex.ustrade.viewmodel.trade.AbsTradeViewModel;
import com.telbenex.ustrade.viewmodel.trade.SelectOption;
import com.telbenex.ustrade.viewmodel.trade.SelectOptionData;

import java.util.ArrayList;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.Consumer;

import app.trade.result.TradeResultMessages;

/**
 * Base of every trade form: owns the view model (built from the TradeArgs in the arguments),
 * answers its events, and shows the preview, the placed order and request errors.
 */
public abstract class AbsTradeFragment<VM extends AbsTradeViewModel> extends BaseFragment {

    /**
     * Bundle key under which createArguments stores the TradeArgs and onCreate reads them back.
     */
    public static final String ARG_TRADE_ARGS = "TRADE_ARGS";

    protected VM tradeViewModel;
    /**
     * Kept so that a new preview, or onDestroyView, can dismiss the open one.
     */
    private AlertDialog previewDialog;
    private AlertDialog resultDialog;

    protected abstract String getTitleStr();

    protected abstract Class<VM> getViewModelClass();

    /**
     * The rows below the form that show the estimated order.
     */
    protected abstract BBAEDynamicSummary getDetailView();

    /**
     * Shows an error on the quantity (or price) input.
     */
    protected abstract void showInputError(int eventCode, CharSequence message);

    public static Bundle createArguments(TradeArgs tradeArgs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TRADE_ARGS, tradeArgs);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model comes back after a configuration change.
        tradeViewModel = new ViewModelProvider(this).get(getViewModelClass());
        // Initialised only once; a returning view model already has its config.
        if (tradeViewModel.config == null) {
            TradeArgs args = getArguments() == null ? null : (TradeArgs) getArguments().getSerializable(ARG_TRADE_ARGS);
            if (args != null) {
                // Without arguments, config stays null, and the subclasses check for that.
                tradeViewModel.init(args);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTitleStr can read tradeViewModel, which onCreate has already set.
        BaseActivity.setTitle(getActivity(), getTitleStr());
        LifecycleOwner owner = getViewLifecycleOwner();
        // Observed with the view's lifecycle owner, so the observers stop when the view is
        // destroyed.
        tradeViewModel.getEventLiveData().observe(owner, code -> {
            if (code != null && consumeEvent(code)) {
                // Only handled codes are acknowledged; subclasses widen consumeEvent to handle
                // more.
                tradeViewModel.consumeEvent();
            }
        });
        tradeViewModel.getPreviewLiveData().observe(owner, this::showPreview);
        tradeViewModel.getTradeResultLiveData().observe(owner, this::showResult);
        tradeViewModel.getApiErrorLiveData().observe(owner, e -> {
            // mContext comes from BaseFragment, and errors are dropped while it is null.
            if (e != null && mContext != null) {
                showError(ErrorUtils.checkErrorType(e, mContext));
            }
        });
    }

    /**
     * The quantity and price inputs: their titles, the trade keyboard on the quantity (when the host
     * is a BaseActivity; returned, else null) and their values handed to the view model.
     */
    @Nullable
    protected TradeKeyboardManage bindOrderInputs(MagicInputTile quantity, MagicInputTile limitPrice, MagicInputTile stopPrice,
                                                  BBAEKeyboard keyboard, TradeKeyboardManage.ITradeCallback callback) {
        quantity.setTitle(getString(R.string.trade_quantity));
        limitPrice.setTitle(getString(R.string.trade_limit_price));
        stopPrice.setTitle(getString(R.string.trade_stop_price));
        EditText quantityEdit = quantity.getEditText();
        // TradeKeyboardManage sets the quantity edit's number input type.
        TradeKeyboardManage.setNumType(quantityEdit);
        TradeKeyboardManage keyboardManage = null;
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseActivity) {
            keyboardManage = new TradeKeyboardManage((BaseActivity) activity, keyboard);
            keyboardManage.setTradeCallback(callback);
            // Stops the system keyboard so that focusing the quantity opens only the trade
            // keyboard.
            quantityEdit.setShowSoftInputOnFocus(false);
            // Copied into a variable that the focus lambda can capture.
            TradeKeyboardManage manage = keyboardManage;
            quantityEdit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    manage.showAllKeyboard(quantityEdit);
                }
            });
        }
        // Watchers are attached to all three inputs whether or not they are visible, so hidden
        // inputs keep reporting their text.
        watch(quantity, q -> tradeViewModel.setInputQuantity(q));
        watch(limitPrice, p -> tradeViewModel.setInputLimitPrice(p));
        watch(stopPrice, p -> tradeViewModel.setInputStopPrice(p));
        return keyboardManage;
    }

    protected void watch(MagicInputTile input, Consumer<BigDecimal> consumer) {
        input.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives null rather than zero; for example, deleting "12" sets the
                // quantity to null.
                consumer.accept(s.length() == 0 ? null : BBEnvHelper.toBigDecimalBeforeCalculation(s));
            }
        });
    }

    /**
     * Shows the visible options of a row, greying out the disabled ones; a tap selects.
     */
    protected void bindSelectTile(EnableSelectTile tile, int titleRes, SelectOptionData data, LifecycleOwner owner) {
        tile.setTitle(getString(titleRes));
        // Shared by the tap listener and the observer; it maps tile positions to the options
        // currently shown.
        List<SelectOption> shown = new ArrayList<>();
        tile.setOnSelectListener(position -> {
            // Ignores positions beyond the current list, such as a tap that arrives after a
            // rebuild shrank it.
            if (position < shown.size()) {
                data.select(shown.get(position));
            }
        });
        data.observe(owner, state -> {
            shown.clear();
            for (SelectOption option : state.getOptions()) {
                if (!state.isHidden(option)) {
                    shown.add(option);
                }
            }
            // The row is hidden when the state says so, or when every option is hidden.
            tile.setVisibility(state.isVisible && !shown.isEmpty() ? View.VISIBLE : View.GONE);
            List<String> names = new ArrayList<>();
            boolean[] enabled = new boolean[shown.size()];
            for (int i = 0; i < shown.size(); i++) {
                names.add(getString(shown.get(i).nameRes));
                // A read-only state disables every item, whatever each option's own enabled flag
                // says.
                enabled[i] = state.isEnabled(shown.get(i)) && !state.readonly;
            }
            // indexOf gives -1 when the selected option is not among the shown ones.
            tile.setItems(names, enabled, shown.indexOf(state.getSelected()));
        });
    }

    /**
     * Handles a view model event; returns true when handled.
     */
    protected boolean consumeEvent(int eventCode) {
        switch (eventCode) {
            case AbsTradeViewModel.EVENT_QUANTITY_EMPTY:
                showInputError(eventCode, getString(R.string.trade_quantity_empty));
                return true;
            case AbsTradeViewModel.EVENT_PRICE_EMPTY:
                showInputError(eventCode, getString(R.string.trade_price_empty));
                return true;
        }
        // Any other code is left unhandled here and returns false.
        return false;
    }

    protected void fillDetail() {
        BBAEDynamicSummary detailView = getDetailView();
        if (detailView != null) {
            detailView.setData(createDetailData());
        }
    }

    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        List<BBAEDynamicSummary.ItemData> results = new ArrayList<>();
        results.add(new BBAEDynamicSummary.SimpleData(getString(R.string.trade_estimated_amount),
                BBEnvHelper.decimalFormatter(tradeViewModel.getEstimateAmount()).split().decimal(2).defaultResult("--").getResult()));
        return results;
    }

    private void showPreview(StockTradeParameter preview) {
        // Any open preview is closed first; a null preview therefore just closes it.
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
        if (preview == null || getContext() == null) {
            return;
        }
        String message = getString(R.string.trade_preview_cost) + ": " + money(preview.estimatedCost)
                + "\n" + getString(R.string.trade_preview_fee) + ": " + money(preview.fee)
                + "\n" + getString(R.string.trade_preview_buying_power) + ": " + money(preview.buyingPower);
        previewDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.trade_preview_title)
                .setMessage(message)
                .setPositiveButton(R.string.trade_confirm, (d, w) -> tradeViewModel.confirmOrder())
                .setNegativeButton(R.string.trade_cancel, (d, w) -> tradeViewModel.cancelPreview())
                .setCancelable(false)
                .show();
    }

    /**
     * Same formatting as the estimate row: two decimals, with "--" for a missing value.
     */
    private static String money(Object value) {
        return BBEnvHelper.decimalFormatter(value).split().decimal(2).defaultResult("--").getResult();
    }

    private void showResult(StockTradeParameter result) {
        Context context = getContext();
        if (result == null || context == null) {
            return;
        }
        resultDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.trade_result_title)
                .setMessage(buildResultMessage(context, result))
                .setPositiveButton(R.string.trade_confirm, (d, w) -> {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Confirming the result closes the whole trade screen, not only the
                        // dialog.
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The placed order in TradeResultMessages' words, by order type.
     */
    public static CharSequence buildResultMessage(Context context, StockTradeParameter result) {
        // A null order type becomes "", which matches no constant and gives the limit message.
        String type = result.orderType == null ? "" : result.orderType;
        // The constant's value is the receiver of equals, and type is never null here.
        if (SelectOption.ORDER_MARKET.value.equals(type)) {
            return TradeResultMessages.dispatchMarketOrder(context, result);
        } else if (SelectOption.ORDER_STOP.value.equals(type)) {
            return TradeResultMessages.dispatchStopOrder(context, result);
        } else if (SelectOption.ORDER_STOP_LIMIT.value.equals(type)) {
            return TradeResultMessages.dispatchStopLimitOrder(context, result);
        } else if (SelectOption.ORDER_MARKET_ON_CLOSE.value.equals(type)) {
            return TradeResultMessages.dispatchMarketOnCloseOrder(context, result);
        }
        // Limit orders and every unmatched type use the limit message.
        return TradeResultMessages.dispatchLimitOrder(context, result);
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are dismissed before the view goes so that they don't outlive it.
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroyView();
    }
}
