/*
 * Builds a focusable full-width popup with three lines: the current theoretical price, the
 * previous close's theoretical price and a fixed note, each formatted through its own string
 * resource. backgroundAlpha sets the activity window's alpha. The dismiss listener sets it back to
 * 1, so the window is restored however the popup closes.
 */
package com.evtedex.commonlib.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * Explains an option's theoretical price: the current value (as shown, e.g. "T1.25"), the
 * previous close's theoretical price and what the figure means. The activity is dimmed by
 * backgroundAlpha while it shows and brightened again when it closes.
 */
public class TheoPricePopupWindow extends PopupWindow {

    private final Activity activity;
    private final TextView priceView;
    private final TextView preCloseView;

    public TheoPricePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        priceView = new TextView(activity);
        preCloseView = new TextView(activity);
        TextView note = new TextView(activity);
        note.setText(R.string.theo_price_note);
        content.addView(priceView);
        content.addView(preCloseView);
        content.addView(note);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Runs on every dismissal, whether by a tap outside or by an explicit dismiss.
        setOnDismissListener(() -> backgroundAlpha(1f));
        // Starting with null fills both lines with the "--" placeholder until real values are set.
        setTheoPrice(null);
        setTheoPreClosePrice(null);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha ranges from 0 to 1; for example, 0.5 draws the whole activity window at
        // half opacity.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public void setTheoPrice(String theoPrice) {
        // The price string is inserted as given; only null is replaced, by "--".
        priceView.setText(activity.getString(R.string.theo_price_current, theoPrice == null ? "--" : theoPrice));
    }

    public void setTheoPreClosePrice(BigDecimal preClose) {
        // A null close price shows "--"; any other value is written through
        // BigDecimalUtility.toPlainString.
        preCloseView.setText(activity.getString(R.string.theo_price_pre_close,
                preClose == null ? "--" : BigDecimalUtility.toPlainString(preClose)));
    }
}
