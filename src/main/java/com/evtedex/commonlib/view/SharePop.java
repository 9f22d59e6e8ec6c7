package com.evtedex.commonlib.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.StockPositionModel;
import com.evtedex.commonlib.utils.DataDealUtil;

/**
 * What to share from a detail screen that has positions: the quote (type 7), all positions
 * (type 6) or one position (type 5, with that position). A choice closes the popup and is
 * reported to onClickPosition, which the screen overrides.
 */
public class SharePop extends PopupWindow {

    public static final int TYPE_POSITION = 5;
    public static final int TYPE_ALL_POSITIONS = 6;
    public static final int TYPE_QUOTE = 7;

    private final Activity activity;
    private final LinearLayout content;

    /**
     * right3Shown: whether the title bar's third icon shows; the popup drops from whatever anchor
     * it is shown at, so it needs nothing from it.
     */
    public SharePop(Activity activity, boolean right3Shown) {
        super(activity);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Lists the choices for these positions.
     */
    public void initDate(StockPositionModel model) {
        content.removeAllViews();
        addChoice(activity.getString(R.string.share_pop_quote), null, TYPE_QUOTE);
        if (model == null || model.StockPosition == null || model.StockPosition.isEmpty()) {
            return;
        }
        addChoice(activity.getString(R.string.share_pop_all_positions), null, TYPE_ALL_POSITIONS);
        for (CapitalSymbol position : model.StockPosition) {
            String name = position.displaySymbol != null ? position.displaySymbol : DataDealUtil.getShowName(position);
            addChoice(activity.getString(R.string.share_pop_position, name), position, TYPE_POSITION);
        }
    }

    /**
     * A choice was tapped: symbol is the position for type 5, null otherwise.
     */
    public void onClickPosition(CapitalSymbol symbol, int type) {
        dismiss();
    }

    private void addChoice(String text, final CapitalSymbol symbol, final int type) {
        TextView choice = new TextView(activity);
        choice.setText(text);
        choice.setPadding(0, dp(8), 0, dp(8));
        choice.setOnClickListener(v -> onClickPosition(symbol, type));
        content.addView(choice);
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
