/*
 * Shows an ETF's fund facts as rows of label and value. onViewCreated finds the row container and
 * the spinner, then requests the detail for the symbol taken from the arguments. requestEtf
 * subscribes, bind rebuilds the rows from the response, and the spinner is hidden when the stream
 * completes or fails. requestEtf can also be called from outside to reload, but only after the
 * view exists, since it touches the spinner and the rows.
 */
package com.evtedex.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.StockDetailInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;

import java.math.BigDecimal;

/**
 * The fund facts of an ETF ("i1" = symbol): NAV, expense ratio, dividend yield, leverage, average
 * daily volume and short ratio.
 */
public class ETFBaseInfoFragment extends BaseFragment {

    private LinearLayout rows;
    private View loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_etf_base_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rows = view.findViewById(R.id.etf_info_rows);
        loading = view.findViewById(R.id.etf_info_loading);
        // The symbol is stored as a serializable and cast to String; without one nothing loads and
        // the rows stay empty.
        String symbol = getArguments() == null ? null : (String) getArguments().getSerializable("i1");
        if (symbol != null) {
            requestEtf(symbol, true);
        }
    }

    /**
     * Loads the facts again; show puts up the spinner until they arrive.
     */
    public void requestEtf(String symbol, boolean show) {
        // With show false, a reload keeps the current rows on screen without a spinner.
        if (show) {
            loading.setVisibility(View.VISIBLE);
        }
        // Only the symbol is passed; the other two parameters are null.
        mCompositeSubscription.add(mApiWrapper.getStockDetailInfo(symbol, null, null).subscribeWith(new Subscriber<StockDetailInfo>() {
            @Override
            public void onNext(StockDetailInfo info) {
                bind(info);
            }

            @Override
            public void onError(Throwable e) {
                loading.setVisibility(View.GONE);
                // On failure the spinner is hidden and an error message is shown; the rows keep
                // whatever they held.
                showError(ErrorUtils.checkErrorType(e, getActivity()));
            }

            @Override
            public void onCompleted() {
                loading.setVisibility(View.GONE);
            }
        }));
    }

    private void bind(StockDetailInfo info) {
        // Clearing first makes each response replace the rows instead of adding to them.
        rows.removeAllViews();
        addRow(R.string.etf_nav, price(info.nav));
        addRow(R.string.etf_expense_ratio, percent(info.expenseRatio));
        addRow(R.string.etf_dividend_yield, percent(info.dividendYield));
        // Leverage is shown as received, and a missing value shows "--", like the other rows.
        addRow(R.string.etf_leverage, info.leverageFactor == null ? "--" : info.leverageFactor);
        addRow(R.string.etf_avg_volume, info.avgDailyTradingVolume == null ? "--"
                : BigDecimalUtility.getSuitedUnitInteger(info.avgDailyTradingVolume));
        addRow(R.string.etf_short_ratio, percent(info.shortRatio));
    }

    private void addRow(int label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(ThemeCompat.helpColor(requireContext()));
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        // A width of 0 with a weight of 1 gives the label and the value half the row each, with
        // the value aligned to its end.
        row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rows.addView(row);
    }

    private static String price(BigDecimal value) {
        // A null value shows "--"; other values go through the app's decimal formatter.
        return value == null ? "--" : BBEnvHelper.decimalFormatter(value).split().getResult();
    }

    private static String percent(BigDecimal value) {
        return value == null ? "--" : BigDecimalUtility.withPercent(value);
    }
}
