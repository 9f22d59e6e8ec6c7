package com.evtedex.market.view.market;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.model.market.BaseStockFlag;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.market.R;

/**
 * Explains the icons of the detail header: real-time quotes, margin and short selling, each with
 * whether the symbol supports it. Options (Type 5) list real-time quotes only. The activity is
 * dimmed by backgroundAlpha while it shows and brightened again when it closes.
 */
public class SymbolIconPopupWindow extends PopupWindow {

    private final Activity activity;
    private final LinearLayout content;

    public SymbolIconPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(() -> backgroundAlpha(1f));
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * A null flag (not loaded yet) shows a single line saying so.
     */
    public void setData(StockFlag flag, Integer type) {
        content.removeAllViews();
        if (flag == null) {
            addLine(activity.getString(R.string.symbol_flag_not_loaded));
            return;
        }
        addFlag(flag.realTimeTitle, flag.realTimeDesc, flag.realTimeStatus);
        if (type == null || type != 5) {
            addFlag(flag.marginTitle, flag.marginDesc, flag.marginStatus);
            addFlag(flag.shortTitle, flag.shortDesc, flag.shortStatus);
        }
    }

    private void addFlag(String title, String desc, int status) {
        if (StringUtil.isEmpty(title)) {
            return;
        }
        String state = activity.getString(status == BaseStockFlag.SUPPORT
                ? R.string.symbol_flag_supported : R.string.symbol_flag_not_supported);
        addLine(title + " · " + state);
        if (StringUtil.isNotEmpty(desc)) {
            addLine(desc);
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        content.addView(line);
    }
}
