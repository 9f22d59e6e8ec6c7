/*
 * Shows the option trading header: name, pre/after tag, last price, change, exchange and
 * theoretical price. updatePrice passes TinyOptionInfo to updatePriceText as session 2 with no
 * extended-hours values. updatePriceText chooses between regular and extended-hours values from
 * the session and the user's extended-hours flag. It then writes the price and change colored by
 * profit or loss, and the exchange in brackets. It either shows a T-prefixed theoretical price or
 * hides that label. The theo click listener receives the label's displayed text.
 */
package com.telbenex.ustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.option.TinyOptionInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.math.BigDecimal;

public class TradeOptionHeaderView extends FrameLayout {
    private TextView stockNameView;
    private TextView prePriceView;
    private TextView percentChangeView;
    private TextView priceView;
    private TextView exchangeView;
    private TextView theoPriceView;

    public TradeOptionHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }
    public TradeOptionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public TradeOptionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView(){
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.viewstub_option_header_layout, this);
        stockNameView = findViewById(R.id.tv_stock_name);
        prePriceView = findViewById(R.id.tv_stock_pre);
        priceView = findViewById(R.id.tv_price);
        exchangeView = findViewById(R.id.tv_exchange);
        percentChangeView = findViewById(R.id.tv_percent_change);
        theoPriceView = findViewById(R.id.tv_theo_price);
    }

    /**
     * Sets listener
     * @param listener listener for theo price click
     */
    public void setOnTheoPriceClickListener(OnTheoPriceClickListener listener){
        // The listener gets the displayed text, including the "T" prefix, not the raw price.
        theoPriceView.setOnClickListener(v ->{
            String content = theoPriceView.getText().toString();
            listener.onClick(content);
        });
    }

    /**
     * Updates option tiny info
     * @param result tiny option info
     */
    public void updatePrice(TinyOptionInfo result){
		// Session 2 with null previous values always takes the regular branch of updatePriceText.
		updatePriceText(result.change,
				result.changePercent,
				result.lastPrice,
				2,
				null,
				null,
				null,
				result.name,
				result.lastExchangeShortName,
				result.paExchangeShortName,
				result.lastPriceTheo);
    }

    /**
     * Updates option ui
     * @param change price change
     * @param changePercent price change percent
     * @param lastPrice latest last price
     * @param tradingSession trading session: 1 pre-market, 2 regular, otherwise after-hours
     * @param pChange prev change
     * @param pChangePct prev change percent
     * @param pLastPrice prev last price
     * @param name name
     * @param ESName last exchange short name
     * @param usName pre/after-hours exchange short name
     * @param theoPrice theoretical price
     */
    public void updatePriceText(BigDecimal change, BigDecimal changePercent, BigDecimal lastPrice, int tradingSession,
                                BigDecimal pChange, BigDecimal pChangePct, BigDecimal pLastPrice,
                                String name, String ESName, String usName, BigDecimal theoPrice) {

        // Defaults to the last exchange; only the extended branch can replace it.
        String exchageName = ESName;
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        // && binds tighter than ||: the regular branch runs in session 2, or when user info exists
        // and the user is not an extended-hours trader; a null userInfo outside session 2 takes
        // the extended branch.
        if (tradingSession == 2 || userInfo != null && !userInfo.isExtHrsTrader) {
            // 正常交易时段 或者非扩展时段用户 显示正常美股数据
            if (!TextUtils.isEmpty(name)) {
                // Only a non-empty name is written, so an empty name keeps the previously shown
                // one.
                stockNameView.setText(name);
            }
            prePriceView.setText("");
        } else {
            // The previous values replace the current ones only when pLastPrice is positive;
            // pChange and pChangePct are copied even if they are null.
            if (pLastPrice != null && pLastPrice.compareTo(BigDecimal.ZERO) > 0) {
                // 当前时区下为扩展时段 且有盘前价格,显示pre 部分数据
            	lastPrice = pLastPrice;
				change = pChange;
				changePercent = pChangePct;
            }

            // Session 1 shows the pre-market tag and any other session shows the after-hours tag,
            // in both cases only when a positive pLastPrice exists.
            if (tradingSession == 1) {
                if (!TextUtils.isEmpty(name)) {
                    stockNameView.setText(name);
                }
                if (pLastPrice != null && pLastPrice.compareTo(BigDecimal.ZERO) > 0) {
                    prePriceView.setText(getResources().getString(R.string.trade_pre));
                } else {
                    prePriceView.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(name)) {
                    stockNameView.setText(name);
                }
                if (pLastPrice != null && pLastPrice.compareTo(BigDecimal.ZERO) > 0) {
                    prePriceView.setText(getResources().getString(R.string.trade_after));
                } else {
                    prePriceView.setText("");
                }
            }

            // Prefers usName; if usName is empty, the else-if assigns the same ESName the variable
            // already holds.
            if (StringUtil.isNotEmpty(usName)) {
                exchageName = usName;
            } else if (StringUtil.isNotEmpty(ESName)) {
                exchageName = ESName;
            }
        }

        if (StringUtil.isNotEmpty(exchageName)) {
            // Wrapped in brackets, e.g. "X" becomes "[X]"; an empty name hides the view instead.
            exchangeView.setText(String.format("[%s]", exchageName));
            exchangeView.setVisibility(View.VISIBLE);
        } else {
            exchangeView.setVisibility(View.GONE);
        }
        // The price color follows changePercent, while the change label below takes its color from
        // change and its text from getCombinedChange(change, changePercent).
        TradeUtils.setTextByPnlColor(priceView, changePercent, BigDecimalUtility.withSplitAndDollar(lastPrice));

        TradeUtils.setTextByPnlColor(percentChangeView, change, TradeUtils.getCombinedChange(change, changePercent));
        // A null theoretical price hides the label; otherwise it shows "T" followed by
        // BigDecimalUtility.toPlainString of the value.
        if (theoPrice == null) {
            theoPriceView.setVisibility(View.GONE);
        } else {
            theoPriceView.setVisibility(View.VISIBLE);
            theoPriceView.setText(String.format("T%s", BigDecimalUtility.toPlainString(theoPrice)));
        }

    }

    public interface OnTheoPriceClickListener {
        void onClick(String theoPrice);
    }
}
