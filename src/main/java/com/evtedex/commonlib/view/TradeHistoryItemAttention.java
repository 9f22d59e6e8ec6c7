/*
 * An order row inflated from a layout, filled by bind from an EntrustModel and wired to four
 * action views. bind decides both the texts and which actions are visible, and the click handlers
 * pass the bound model to option. statusText turns the model's state checks into one label.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.StringUtil;

/**
 * An order row on the detail screen: side and symbol, price x amount, status and time, with
 * cancel and edit while the order is open, copy for a copyable multi-leg order, share once filled.
 */
public class TradeHistoryItemAttention extends BaseTradeHistoryItem {

    private final TextView titleView;
    private final TextView priceView;
    private final TextView statusView;
    private final TextView timeView;
    private final View cancelView;
    private final View editView;
    private final View copyView;
    private final View shareView;

    public TradeHistoryItemAttention(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_trade_history_attention, this);
        titleView = findViewById(R.id.history_item_title);
        priceView = findViewById(R.id.history_item_price);
        statusView = findViewById(R.id.history_item_status);
        timeView = findViewById(R.id.history_item_time);
        cancelView = findViewById(R.id.history_item_cancel);
        editView = findViewById(R.id.history_item_edit);
        copyView = findViewById(R.id.history_item_copy);
        shareView = findViewById(R.id.history_item_share);
        // The lambdas read option and model when tapped, not here, so each tap acts on whichever
        // model was bound last.
        cancelView.setOnClickListener(v -> option.onCancel(model));
        editView.setOnClickListener(v -> option.onEdit(v, model));
        copyView.setOnClickListener(v -> option.onCopy(model));
        shareView.setOnClickListener(v -> option.onShare(model));
    }

    @Override
    protected void bind(EntrustModel model) {
        String side = getContext().getString(model.isBuy() ? R.string.detail_order_side_buy : R.string.detail_order_side_sell);
        // Symbol is preferred and Name is the fallback; if both are missing only the side is shown
        // in the title.
        String name = TextUtils.isEmpty(model.Symbol) ? model.Name : model.Symbol;
        titleView.setText(side + " " + (name == null ? "" : name));
        // A null price is shown as the market-price label instead of a number.
        String price = model.EntrustPrice == null ? getContext().getString(R.string.detail_order_market_price)
                : BigDecimalUtility.withSplitAndDollar(model.EntrustPrice);
        // A null amount counts as zero; trailing zeros are dropped and toPlainString avoids
        // exponents, so 2.500 shows as 2.5 and 100 (1E+2 after stripping) as 100.
        priceView.setText(price + " x " + BigDecimalUtility.nonNullZero(model.EntrustAmount).stripTrailingZeros().toPlainString());
        statusView.setText(statusText(model));
        timeView.setText(model.EntrustTime);
        boolean open = model.isModifiable();
        cancelView.setVisibility(open ? VISIBLE : GONE);
        // Edit needs both an open order and the model's canModify flag; cancel needs only an open
        // order.
        editView.setVisibility(open && model.canModify ? VISIBLE : GONE);
        // Copy is offered only with at least two sub-orders; a null or single-entry list hides it.
        copyView.setVisibility(model.canCopy && model.subOrderList != null && model.subOrderList.size() >= 2 ? VISIBLE : GONE);
        shareView.setVisibility(model.isComplete() && !TextUtils.isEmpty(model.ClientOrderId) ? VISIBLE : GONE);
    }

    private String statusText(EntrustModel model) {
        // Partial completion is excluded here so a model that is both complete and partly complete
        // gets the partial label below.
        if (model.isComplete() && !model.isCompletePartly()) {
            return getContext().getString(R.string.history_status_filled);
        }
        if (model.isCompletePartly()) {
            return getContext().getString(R.string.history_status_partly);
        }
        if (model.isFailed()) {
            return getContext().getString(R.string.history_status_failed);
        }
        // Status code "6" maps to the cancelled label; anything not matched above counts as open.
        if (StringUtil.isEqual("6", model.EntrustStatus)) {
            return getContext().getString(R.string.history_status_cancelled);
        }
        return getContext().getString(R.string.history_status_open);
    }
}
