/*
 * Shows an option's underlying as one row of three equal columns (name, last price, change),
 * filled in two independent steps. setSymbol fills the name from a RedisOptionInfo, and setData
 * fills price and change from a SimpleOptionInfo. The symbol and name kept by setSymbol are also
 * what the row's click handler uses to open the underlying's stock detail. Colours start from the
 * theme and can be replaced with setPositionColor before the next setData.
 */
package com.evtedex.market.view.option;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.option.RedisOptionInfo;
import com.evtedex.commonlib.model.option.SimpleOptionInfo;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.ThemeCompat;

import java.math.BigDecimal;

/**
 * The underlying of an option on its detail screen: symbol and name, last price and change. A tap
 * opens the underlying's stock detail.
 */
public class OptionUnderlyingView extends LinearLayout {

    private final TextView nameView;
    private final TextView priceView;
    private final TextView changeView;
    /**
     * Set only by setSymbol; until then a tap does nothing.
     */
    private String underlyingSymbol;
    private String underlyingName;
    private int upColor;
    private int downColor;
    private int helpColor;

    public OptionUnderlyingView(Context context) {
        this(context, null);
    }

    public OptionUnderlyingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Theme colours serve as defaults until setPositionColor overrides them.
        upColor = ThemeCompat.upColor(context);
        downColor = ThemeCompat.downColor(context);
        helpColor = ThemeCompat.helpColor(context);
        nameView = new TextView(context);
        priceView = new TextView(context);
        priceView.setGravity(Gravity.END);
        changeView = new TextView(context);
        changeView.setGravity(Gravity.END);
        // Width 0 with weight 1 on each of the three views splits the row into equal thirds.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(priceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(changeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(v -> {
            // No underlying is known yet, so the tap is ignored rather than opening a detail page
            // with no symbol.
            if (StringUtil.isEmpty(underlyingSymbol)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The detail page receives the symbol under the key "i1".
            bundle.putSerializable("i1", new CapitalSymbol(underlyingSymbol, underlyingName, "1"));
            SchemeDispatcher.sendScheme(getContext(), SchemeDispatcher.MARTKET_STOCKDETAIL, bundle);
        });
    }

    /**
     * Colours already on screen stay as they are until setData runs again.
     */
    public void setPositionColor(int upColor, int downColor, int helpColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        this.helpColor = helpColor;
    }

    /**
     * The underlying's symbol and name.
     */
    public void setSymbol(RedisOptionInfo info) {
        // A null info keeps the previous symbol, name and click target.
        if (info == null) {
            return;
        }
        underlyingSymbol = info.underlyingSymbol;
        underlyingName = info.underlyingName;
        // With both a symbol and a name the text is "symbol name"; a missing name shows the symbol
        // alone, and a missing symbol shows "--".
        String name = underlyingSymbol == null ? "--" : underlyingSymbol;
        if (StringUtil.isNotEmpty(underlyingName)) {
            name = name + " " + underlyingName;
        }
        nameView.setText(name);
    }

    /**
     * The underlying's last price and change.
     */
    public void setData(SimpleOptionInfo info) {
        if (info == null) {
            return;
        }
        // A missing price or change shows "--"; the colour still follows the change, so a null
        // change gives the neutral colour even when a price is shown.
        priceView.setText(info.underlyingLast == null ? "--" : BigDecimalUtility.toSplitString(info.underlyingLast));
        changeView.setText(info.underlyingChange == null ? "--"
                : TradeUtils.getCombinedChange(info.underlyingChange, info.underlyingChangePercent));
        int color = colorOf(info.underlyingChange);
        priceView.setTextColor(color);
        changeView.setTextColor(color);
    }

    private int colorOf(BigDecimal value) {
        if (value == null || value.signum() == 0) {
            return helpColor;
        }
        return value.signum() > 0 ? upColor : downColor;
    }
}
