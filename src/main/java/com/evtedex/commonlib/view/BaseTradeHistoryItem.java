package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtedex.commonlib.model.account.EntrustModel;

/**
 * A row of an order history. Its buttons hand the order to an OnPositionOption.
 */
public abstract class BaseTradeHistoryItem extends LinearLayout {

    /**
     * What the user asked of an order row, and the state of a request the row started.
     */
    public interface OnPositionOption {
        void onCancel(EntrustModel model);

        void onCopy(EntrustModel model);

        void onEdit(View v, EntrustModel model);

        void onShare(EntrustModel model);

        void loading(boolean isLoading);

        void onNetError(Throwable throwable);
    }

    protected EntrustModel model;
    protected OnPositionOption option;

    public BaseTradeHistoryItem(Context context) {
        super(context);
    }

    public BaseTradeHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(EntrustModel model, OnPositionOption option) {
        this.model = model;
        this.option = option;
        bind(model);
    }

    protected abstract void bind(EntrustModel model);
}
