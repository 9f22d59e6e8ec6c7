/*
 * Adapter for the watchlist screen. It puts a small dollar icon before each symbol and takes the
 * position-open flag from the same preference the top view reads. For each position row it colours
 * only the name part of the label. The two value columns are chosen by positionType: 0 shows total
 * income or a never-loss tag, 1 shows the daily change, and any other value shows the last price
 * and the percent change from the previous close.
 */
package com.evtedex.market.fragment.attention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.interfaces.NullPointerHandler;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.PositionModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.view.AutoFitSizeTextView;
import com.evtedex.liberation.adapter.RecyclerBaseViewHolder;
import com.evtedex.market.R;
import com.evtedex.market.adapter.AttentionRecylerAdapter;

import java.math.BigDecimal;

public class ProAttentionRecylerAdapter extends AttentionRecylerAdapter {
  /**
   * Converted from dp to pixels once per adapter and reused on every bind.
   */
  private final int iconSize = DeviceUtil.dip2px(12.0F);
  private final int iconPadding = DeviceUtil.dip2px(2.0F);

  public ProAttentionRecylerAdapter(Context context, View headerView, View footerView) {
    super(context, headerView, footerView);
  }

  @Override
  protected boolean isPositionOpen() {
    // Uses the same "SP_CLOSE_ASSETS_HINT" key as ProAttentionTopView, so the list rows and the
    // header follow one stored setting.
    return SPUtility.getBoolean2SP("SP_CLOSE_ASSETS_HINT");
  }

  @Override
  protected void setItemStartIcon(TextView tvSymbol, CapitalSymbol currentData) {
    Drawable profitChangeDrawable = ContextCompat.getDrawable(context, R.drawable.icon_usd);
    if (profitChangeDrawable != null) {
      // setCompoundDrawables draws with the drawable's existing bounds, so they must be set here;
      // if the drawable is missing, no icon is drawn but the padding is still applied.
      profitChangeDrawable.setBounds(0, 0, iconSize, iconSize);
    }
    tvSymbol.setCompoundDrawables(profitChangeDrawable, null, null, null);
    tvSymbol.setCompoundDrawablePadding(iconPadding);
  }

  @Override
  protected void onBindView(RecyclerBaseViewHolder holder, int position) {
    super.onBindView(holder, position);
  }

  @Override
  protected void setPositionDetail(View view, PositionModel positionModel) {
    AutoFitSizeTextView positionName = view.findViewById(R.id.attentionitem_name);
    TextView totalIncome = view.findViewById(R.id.attentionitem_totalincome);
    TextView totalincomePercent = view.findViewById(R.id.attentionitem_totalincome_Percent);

    String name = "";
    // amountType 0 uses the localized equity label, and every other type uses displayName; a null
    // name becomes "" so the span length below is 0.
    if (positionModel.amountType == 0) {
      name = context.getString(R.string.position_equity);
    } else if (positionModel.amountType == 2) {
      name = positionModel.displayName;
    } else {
      name = positionModel.displayName;
    }
    String finalName = name == null ? "" : name;
    // 只给名称部分着色
    int length =
        NullPointerHandler.get(
            () -> finalName.length(), 0);
    SpannableStringBuilder style = new SpannableStringBuilder(finalName + getAvalideAmount(positionModel));
    // The span covers only the name's characters, so the amount appended after it keeps the
    // default text colour.
    style.setSpan(new ForegroundColorSpan(helpcolor), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    positionName.setText(style);

    if (positionType == 0) {
      setTotalIncome(positionModel.incomeBalance, totalIncome);
      // A position flagged alwaysWin shows the never-loss tag in upColor in place of a percentage.
      if (positionModel.alwaysWin) {
        totalincomePercent.setTextColor(upColor);
        totalincomePercent.setText(" [" + context.getString(R.string.never_loss_money) + "]");
      } else {
        setTotalIncomePercent(
            positionModel.incomeBalance, positionModel.percentIncomeBalance, totalincomePercent);
      }
    } else if (positionType == 1) {
      setTotalIncome(positionModel.dailyChange, totalIncome);
      setTotalIncomePercent(
          positionModel.dailyChange, positionModel.dailyPercentChange, totalincomePercent);
    } else {
      int color;
      StringBuilder sb = new StringBuilder();
      sb.append(" [");
      // With no previous-close change the column shows " [--]" in helpcolor; zero uses mainColor
      // with no sign, a rise adds "+" in upColor, and anything else uses downColor.
      if (positionModel.PercentChangeFromPreviousClose == null) {
        color = helpcolor;
        sb.append("--]");
      } else if (positionModel.PercentChangeFromPreviousClose.compareTo(BigDecimal.ZERO) == 0) {
        color = mainColor;
        sb.append(BigDecimalUtility.toPlainString(positionModel.PercentChangeFromPreviousClose))
                .append("%]");
      } else if (BigDecimalUtility.isChangeUp(positionModel.PercentChangeFromPreviousClose)) {
        color = upColor;
        sb.append("+")
                .append(BigDecimalUtility.toPlainString(positionModel.PercentChangeFromPreviousClose))
                .append("%]");
      } else {
        color = downColor;
        sb.append(BigDecimalUtility.toPlainString(positionModel.PercentChangeFromPreviousClose))
                .append("%]");
      }
      totalincomePercent.setTextColor(color);
      totalIncome.setTextColor(color);
      // The last price takes the same colour as the percent change, and "--" is shown when there
      // is no price.
      totalIncome.setText(
              positionModel.Last == null ? "--" : BigDecimalUtility.toSplitString(positionModel.Last));
      totalincomePercent.setText(sb.toString());
    }
  }
}
