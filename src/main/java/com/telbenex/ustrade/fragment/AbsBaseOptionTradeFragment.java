/*
 * Base for option trade screens: it ties the view model's auto-refresh to the fragment's pause and
 * resume, and it feeds margin data to subclasses. The view model's margin helper exposes two
 * LiveData streams, margin info and margin change. Both are observed against the view lifecycle,
 * and each update passes the newest value of both streams to onMarginResult, so a subclass always
 * gets the pair together. Two helpers write a price or an available quantity into input widgets,
 * and the quantity helper also pushes the parsed value back into the view model.
 */
package com.telbenex.ustrade.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.telbenex.ustrade.model.MarginResultModel;
import com.telbenex.ustrade.viewmodel.trade.AbsBaseOptionTradeViewModel;
import com.telbenex.ustrade.viewmodel.trade.AbsOptionMarginHelper;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.view.weight.input.MagicInputTile;
import com.evtedex.commonlib.view.weight.input.PriceOperateInput;

import java.math.BigDecimal;

public abstract class AbsBaseOptionTradeFragment<VM extends AbsBaseOptionTradeViewModel> extends AbsTradeFragment<VM> {

    @Override
    public void onPause() {
        super.onPause();

        // Stops the view model's periodic refreshes while the page is not in the foreground;
        // onResume restarts them.
        tradeViewModel.pauseAllAutoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        tradeViewModel.resumeAllAutoRefresh();
        // Runs after the refreshes restart, so each resume both restarts polling and notifies the
        // view model that the page is back.
        tradeViewModel.onPageResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeMarginResults();
    }

    private void observeMarginResults() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        AbsOptionMarginHelper marginHelper = tradeViewModel.getMarginHelper();
        LiveData<MarginResultModel> marginInfoLiveData = marginHelper.getMarginInfoLiveData();
        LiveData<MarginResultModel> marginChangeLiveData = marginHelper.getMarginChangeLiveData();
        // Either stream may fire first, and the other one's getValue() is still null until it has
        // been set, so onMarginResult has to accept a null argument.
        marginInfoLiveData.observe(viewLifecycleOwner, result -> {
            onMarginResult(result, marginChangeLiveData.getValue());
        });
        marginChangeLiveData.observe(viewLifecycleOwner, change -> {
            onMarginResult(marginInfoLiveData.getValue(), change);
        });
    }

    protected abstract void onMarginResult(MarginResultModel infoResult, MarginResultModel changeResult);

    protected void setInputPrice(PriceOperateInput tradeInputPrice, BigDecimal price) {
        InputFilter[] filters = tradeInputPrice.getEditText().getFilters();
        // Filters are cleared so the formatted value is written without passing through them; the
        // saved array is put back after the cursor has moved.
        tradeInputPrice.getEditText().setFilters(new InputFilter[0]);// 暂时把过滤器去掉

        // defaultResult supplies the text used when the formatter produces no result for the
        // price.
        tradeInputPrice.setInput(BBEnvHelper.decimalFormatter(price).defaultResult("").plainString());
        int length = tradeInputPrice.getEditText().getText().length();
        tradeInputPrice.getEditText().setSelection(length);
        tradeInputPrice.getEditText().setFilters(filters);// 重新赋值过滤器
    }

    protected final void applyAvailableQuantity(MagicInputTile editText, BigDecimal contractAmount) {
        BigDecimal availableAmountForCompute = contractAmount;
        // 格式化后用于显示的值
        String availableAmountForDisplay = BBEnvHelper.decimalFormatter(availableAmountForCompute).defaultResult("").plainString();
        editText.setInput(availableAmountForDisplay);

        String s = editText.getEditText().getText().toString();
        // 把输入框光标移到末尾
        editText.getEditText().setSelection(s.length());

        // The value is read back from the field rather than taken from contractAmount, so the view
        // model receives what the input actually holds after formatting.
        BigDecimal bigDecimal = BBEnvHelper.toBigDecimalBeforeCalculation(s);
        tradeViewModel.setInputQuantity(bigDecimal);
    }
}
