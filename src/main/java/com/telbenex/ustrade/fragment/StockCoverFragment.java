/*
 * Cover screen for stock, where a buy closes a short position. It shows the coverable quantity as
 * a tip, and tapping it fills the maximum position rather than the tapped value. It puts estimated
 * profit at the top of the order summary. The summary is rebuilt when the calc result or the close
 * helper's profit changes, and for market orders the maximum position is the available quantity.
 */
package com.telbenex.ustrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.TradeCloseAmount;
import com.telbenex.ustrade.utils.QuantityTipSpanHelper;
import com.telbenex.ustrade.viewmodel.trade.SelectOption;
import com.telbenex.ustrade.viewmodel.trade.StockCoverViewModel;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.weight.BBAEDynamicSummary;

import java.math.BigDecimal;
import java.util.List;

public class StockCoverFragment extends AbsStockTradeFragment<StockCoverViewModel> {

    @Override
    protected String getTitleStr() {
        return getString(R.string.trade_cover);
    }

    @Override
    protected Class<StockCoverViewModel> getViewModelClass() {
        return StockCoverViewModel.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows a tip from an empty TradeCloseAmount before the close helper emits.
        showCoverQuantityTips(new TradeCloseAmount());
        LifecycleOwner owner = getViewLifecycleOwner();
        tradeViewModel.getStockCloseHelper().getTradeCloseAmountLiveData().observe(owner, this::showCoverQuantityTips);

        tradeViewModel.getCalcResultLiveData()
                .observe(owner, rs -> fillDetail());

        tradeViewModel.getStockCloseHelper().getEstimatedProfitLiveData()
                .observe(owner, (profit) -> fillDetail());
    }

    private void showCoverQuantityTips(TradeCloseAmount quantity) {
        Context context = getContext();
        if (quantity == null || context == null) {
            return;
        }
        TradeCloseAmount limitValue = quantity;
        // Unlike the other tips, this one does not call split(). The same string is used as the
        // tap target, so the target still matches the message text.
        String enableAmount = BBEnvHelper.decimalFormatter(limitValue.enableAmount).plainString();
        CharSequence tipStr = QuantityTipSpanHelper.makeQuantityTipsClickable(context,
                S.format(R.string.trade_margin_cover_num_tip, context, enableAmount),
                amount -> applyMaxPositionQuantity(),
                QuantityTipSpanHelper.target(enableAmount, limitValue.enableAmount));
        binding.tradeInputQuantity.addBottomTips(1, tipStr);
    }

    @Override
    protected List<BBAEDynamicSummary.ItemData> createDetailData() {
        List<BBAEDynamicSummary.ItemData> results = super.createDetailData();
        LiveData<BigDecimal> estimatedProfitLiveData = tradeViewModel.getStockCloseHelper().getEstimatedProfitLiveData();
        BigDecimal profit = estimatedProfitLiveData.getValue();
        // The profit row is added at index 0 whether or not the LiveData holds a value yet; a null
        // profit is passed straight to displayOther.
        results.add(0, new BBAEDynamicSummary.SimpleData(getString(R.string.js_expectionProfit)
                , BBEnvHelper.decimalStrategy()
                .displayOther(profit)
                .sign()
                .currency()
                .getResult()
        ));
        return results;
    }

    @Override
    public BigDecimal getMaxPosition() {
        // A market order caps the position at getAvailableQuantity. Every other order type uses
        // the base class limit.
        if (tradeViewModel.getOrderTypeOptions().isSelected(SelectOption.ORDER_MARKET)) {
            return getAvailableQuantity();
        }
        return super.getMaxPosition();
    }
}
