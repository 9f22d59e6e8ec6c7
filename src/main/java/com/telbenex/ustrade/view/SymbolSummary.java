/*
 * Shows a compact symbol header with an icon, symbol, status, last price and price change. The
 * constructor hides all five children. Each setter makes its own child visible, fills it and
 * returns this so calls can be chained. Only the parts that were set show up.
 */
package com.telbenex.ustrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.ustrade.R;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;

import java.math.BigDecimal;

public class SymbolSummary extends FrameLayout {

  private final ImageView iconView;
  private final TextView symbolLabel;
  private final TextView statusLabel;
  private final TextView lastPriceLabel;
  private final TextView priceChangeLabel;

  public SymbolSummary(@NonNull Context context) {
    this(context, null);
  }

  public SymbolSummary(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SymbolSummary(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
    super(context, attrs, defStyleAttrs);
    LayoutInflater.from(getContext()).inflate(R.layout.view_symbol_summary, this);
    iconView = findViewById(R.id.icon);
    symbolLabel = findViewById(R.id.label_symbol);
    statusLabel = findViewById(R.id.label_status);
    lastPriceLabel = findViewById(R.id.label_last_price);
    priceChangeLabel = findViewById(R.id.label_price_change);

    // Starting hidden is what lets callers show only the parts they set.
    ViewUtil.setVisibility(View.GONE, iconView, symbolLabel, statusLabel, lastPriceLabel, priceChangeLabel);
  }

  public SymbolSummary setIcon(int resId) {
    ViewUtil.setVisibility(View.VISIBLE, iconView);
    iconView.setImageResource(resId);
    return this;
  }

  public SymbolSummary setSymbol(String symbol) {
    ViewUtil.setVisibility(View.VISIBLE, symbolLabel);
    symbolLabel.setText(symbol);
    return this;
  }

  public SymbolSummary setStatus(String status) {
    ViewUtil.setVisibility(View.VISIBLE, statusLabel);
    statusLabel.setText(status);
    return this;
  }

  public SymbolSummary setLastPrice(BigDecimal lastPrice) {
    ViewUtil.setVisibility(View.VISIBLE, lastPriceLabel);
    // The last price is formatted with BigDecimalUtility.withSplitAndDollar.
    lastPriceLabel.setText(BigDecimalUtility.withSplitAndDollar(lastPrice));
    return this;
  }

  /**
   * Also recolors lastPriceLabel by the sign of percentChange, whether or not setLastPrice was
   * called. Setting text later does not reset that color, so the call order does not matter. The
   * change text comes from getCombinedChange(percentChange, change).
   */
  public SymbolSummary setPriceChange(BigDecimal percentChange, BigDecimal change) {
    ViewUtil.setVisibility(View.VISIBLE, priceChangeLabel);
    TradeUtils.changeColorByPnL(lastPriceLabel, percentChange);
    TradeUtils.setTextByPnlColor(priceChangeLabel, percentChange, TradeUtils.getCombinedChange(percentChange, change));
    return this;
  }

  /**
   * Sets the text only and changes neither label's color.
   */
  public SymbolSummary setPriceChange(String change) {
    ViewUtil.setVisibility(View.VISIBLE, priceChangeLabel);
    priceChangeLabel.setText(change);
    return this;
  }
}
