/*
 * Binds one portfolio-position row of a recycler list to its views and fills them from a
 * PortfolioPosition. The constructor looks up every view once through the supplied
 * RecyclerBaseViewHolder and sets up autofit for the two amount texts. setColor stores the colors
 * for gains, losses and flat values, and setData writes the name, the formatted amounts, their
 * colors and the status label. The color fields are plain ints that stay 0 until setColor runs, so
 * setColor should be called before setData.
 */
package com.telbenex.smart.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbenex.smart.R;
import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.model.PortfolioPosition;
import com.evtedex.liberation.adapter.RecyclerBaseViewHolder;

import java.math.BigDecimal;

import me.grantland.widget.AutofitHelper;

/**
 * 持仓
 *
 */
public class PositionHolder {

    private View headerView;
    private View emptyView;
    private TextView statusText;

    private TextView nameText;

    private TextView dayIncomeText;

    private TextView totalIncomePercentText;

    private TextView marketValueText;

    private int positiveColor;

    private int negativeColor;

    private int neutralColor;

    public PositionHolder(RecyclerBaseViewHolder holder) {
        bindViews(holder);
    }

    private void bindViews(RecyclerBaseViewHolder holder) {
        headerView = holder.getView(R.id.totalassets_smart);
        emptyView = holder.getView(R.id.emptyview);

        statusText = holder.getView(R.id.positionstatus);

        nameText = holder.getView(R.id.totalassets_smart_name);

        dayIncomeText = holder.getView(R.id.day_income);
        totalIncomePercentText = holder.getView(R.id.total_income_percent);
        marketValueText = holder.getView(R.id.total_marketvalue);

        // Only the day income and market value texts are autofitted, shrinking from a size of 17
        // down to no less than 10; the percent text keeps its layout size.
        setAutofitText(dayIncomeText);
        setAutofitText(marketValueText);
    }

    private void setChangeTextColor(TextView textView, BigDecimal change) {
        if (textView == null) {
            return;
        }

        // compareTo ignores scale, so 0.00 counts as zero and gets the neutral color, as does
        // null; for example -1.5 gives the negative color and 2 gives the positive one.
        if (change == null || change.compareTo(BigDecimal.ZERO) == 0) {
            textView.setTextColor(neutralColor);
            return;
        }

        textView.setTextColor(change.compareTo(BigDecimal.ZERO) > 0
                ? positiveColor : negativeColor);
    }

    private void updateStatus(PortfolioPosition position) {
        if (position == null) {
            return;
        }

        // Code 2 shows the redeem text and code 1 the updating text; 0 and any other code hide the
        // label. Hiding it explicitly matters because holder views are reused, so a label shown
        // for an earlier row would otherwise stay visible.
        switch (position.portfolioStatus) {
            case 2:
                statusText.setText(R.string.redeem);
                statusText.setVisibility(View.VISIBLE);
                break;

            case 1:
                statusText.setText(R.string.js_roboStatusUpdating);
                statusText.setVisibility(View.VISIBLE);
                break;

            case 0:
            default:
                statusText.setVisibility(View.GONE);
                break;
        }
    }

    private void updateValues(PortfolioPosition position) {
        if (position == null) {
            return;
        }

        dayIncomeText.setText(BBEnvHelper.decimalFormatter(position.dailyChange)
                                         .sign()
                                         .split()
                                         .getResult());

        totalIncomePercentText.setText(BBEnvHelper.decimalFormatter(position.percentPositionProfitAndLoss)
                                                  .percent()
                                                  .sign()
                                                  .getResult());

        marketValueText.setText(BBEnvHelper.decimalFormatter(position.totalAssets)
                                           .split()
                                           .getResult());

        // Market value gets no sign color; only the two change fields are colored, each by its own
        // value.
        setChangeTextColor(dayIncomeText, position.dailyChange);
        setChangeTextColor(totalIncomePercentText, position.percentPositionProfitAndLoss);
    }

    private void setAutofitText(final TextView textView) {
        AutofitHelper.create(textView)
                     .setMaxTextSize(17f)
                     .setMinTextSize(10f);
    }

    public void setColor(int positiveColor, int negativeColor, int neutralColor) {
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.neutralColor = neutralColor;
    }

    public void setData(PortfolioPosition model, Context context) {
        // Either null argument leaves every view untouched, so the views keep whatever an earlier
        // bind put there.
        if (model == null || context == null) {
            return;
        }

        // The header and the empty view share the same flag, so they always show or hide together.
        headerView.setVisibility(model.showHeader ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(model.showHeader ? View.VISIBLE : View.GONE);

        nameText.setText(model.portfolioName);

        updateValues(model);
        updateStatus(model);
    }

}
