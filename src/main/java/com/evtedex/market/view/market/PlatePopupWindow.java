/*
 * Builds a full-width drop-down panel of six stacked text lines and fills them from a
 * StockPlateInfo quote. setDetailsInfo writes the title and hands the quote to updateDetailsInfo.
 * updateDetailsInfo stores the quote and, while visibleToUser is true, refills the lines through
 * show(). setVisableToUser(true) refills the lines from the stored quote. Colours come from
 * setColors and are read on every fill, so a later setColors takes effect at the next fill, and
 * dismissing the panel resets the activity window alpha to 1.
 */
package com.evtedex.market.view.market;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.StockPlateInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.market.R;

import java.math.BigDecimal;

/**
 * Drops down under a plate line of the stock detail page with the whole pre-market / after-hours
 * (or overnight) quote: symbol, period, price, change, percent change, volume and time. While it is
 * open the page pushes each new quote in; pushes that arrive while the page is hidden are kept and
 * shown when it is visible again.
 */
public class PlatePopupWindow extends PopupWindow {

    private final Activity activity;
    private final boolean isOvernight;
    private final TextView titleText;
    private final TextView periodText;
    private final TextView priceText;
    private final TextView changeText;
    private final TextView volumeText;
    private final TextView timeText;
    /**
     * Text colours for a rising, falling and neutral value; they stay 0 until setColors is called.
     */
    private int upColor;
    private int downColor;
    private int helpColor;
    /**
     * Starts true, so quotes fill the lines as soon as they arrive until the page reports itself
     * hidden.
     */
    private boolean visibleToUser = true;
    /**
     * Latest quote; it is kept while the page is hidden so that setVisableToUser(true) can show
     * it.
     */
    private StockPlateInfo info;

    public PlatePopupWindow(Activity activity) {
        this(activity, false);
    }

    public PlatePopupWindow(Activity activity, boolean isOvernight) {
        super(activity);
        this.activity = activity;
        this.isOvernight = isOvernight;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels, truncated by the cast: at density 2.0 it is 24 px, at 1.5 it is 18 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ThemeCompat.colorId(activity, R.color.SC1, R.color.SC26));
        titleText = addText(content, 14);
        periodText = addText(content, 12);
        priceText = addText(content, 18);
        changeText = addText(content, 12);
        volumeText = addText(content, 12);
        timeText = addText(content, 12);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches together with focus let a tap outside the panel dismiss it, which then
        // runs the dismiss listener below.
        setOutsideTouchable(true);
        setFocusable(true);
        // Undoes any dimming the caller applied with backgroundAlpha, however the panel closes.
        setOnDismissListener(() -> backgroundAlpha(1f));
    }

    private static TextView addText(LinearLayout parent, int sizeSp) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        parent.addView(textView);
        return textView;
    }

    public void setColors(int upColor, int downColor, int helpColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        this.helpColor = helpColor;
    }

    /**
     * Dims the screen behind the popup; 1 undims it.
     */
    public void backgroundAlpha(float alpha) {
        // These are the attributes of the whole activity window, so the alpha affects everything
        // behind the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void setDetailsInfo(StockPlateInfo info, CapitalSymbol symbol) {
        // A null symbol leaves the title empty while the quote lines are still filled.
        titleText.setText(symbol == null ? "" : symbol.Symbol + " " + DataDealUtil.getShowName(symbol));
        titleText.setTextColor(helpColor);
        updateDetailsInfo(info);
    }

    public void updateDetailsInfo(StockPlateInfo info) {
        this.info = info;
        // While hidden, only the quote is stored and the lines keep their old text.
        if (visibleToUser) {
            show();
        }
    }

    public void setVisableToUser(boolean visible) {
        this.visibleToUser = visible;
        if (visible) {
            show();
        }
    }

    private void show() {
        // Nothing has arrived yet, so the lines are left as they are.
        if (info == null) {
            return;
        }
        // The constructor flag or the quote's own flag picks the overnight label; otherwise a
        // PATradingPeriod of 1 picks detail_plate_pq and any other value picks detail_plate_ph.
        int period = isOvernight || info.isOvernight ? R.string.overnight_price_detail
                : info.PATradingPeriod == 1 ? R.string.detail_plate_pq : R.string.detail_plate_ph;
        periodText.setText(period);
        periodText.setTextColor(helpColor);
        // Price and change share one colour, taken from the sign of change rather than of price.
        int color = colorOf(info.change);
        priceText.setText(BigDecimalUtility.toSplitString(info.price));
        priceText.setTextColor(color);
        changeText.setText(BigDecimalUtility.withSignAndSplit(info.change) + "  "
                + BigDecimalUtility.withSignAndPercent(info.percentChange));
        changeText.setTextColor(color);
        volumeText.setText(activity.getString(R.string.detail_plate_volume,
                BigDecimalUtility.getSuitedUnitInteger(info.volume)));
        volumeText.setTextColor(helpColor);
        timeText.setText(info.time == null ? "" : info.time);
        timeText.setTextColor(helpColor);
    }

    private int colorOf(BigDecimal change) {
        // BigDecimal.signum ignores scale, so 0.00 counts as zero and gets the neutral colour,
        // while a change of -0.25 gives downColor.
        if (change == null || change.signum() == 0) {
            return helpColor;
        }
        return change.signum() > 0 ? upColor : downColor;
    }
}
