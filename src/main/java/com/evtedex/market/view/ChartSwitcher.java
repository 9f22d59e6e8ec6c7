package com.evtedex.market.view;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.utils.SPUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The indicator choice of a candle chart. The indicators on offer come from the server config
 * (SmartConfig.KLineIndicator, comma-separated); the chosen one is saved, so the portrait and the
 * landscape chart share it.
 */
public class ChartSwitcher {

    public interface OnSwitchListener {
        void onIndicatorChanged(String indicator);
    }

    private static final String SP_KEY = "k_line_indicator";

    private final List<String> indicators = new ArrayList<>();
    private String selected;
    private OnSwitchListener listener;

    public ChartSwitcher(OnSwitchListener listener) {
        this.listener = listener;
        refreshStatus();
    }

    public List<String> getIndicators() {
        return indicators;
    }

    public String getSelected() {
        return selected;
    }

    public void select(String indicator) {
        if (indicators.contains(indicator) && !TextUtils.equals(indicator, selected)) {
            selected = indicator;
            SPUtility.add2SP(SP_KEY, indicator);
            notifyChanged();
        }
    }

    /**
     * Reads the indicators on offer again (after the config was reloaded); a chosen indicator no
     * longer offered falls back to the first one.
     */
    public void refreshStatus() {
        indicators.clear();
        SmartConfig config = BbEnv.getIns().getSmartConfig();
        if (config != null && !TextUtils.isEmpty(config.KLineIndicator)) {
            for (String item : Arrays.asList(config.KLineIndicator.split(","))) {
                if (!TextUtils.isEmpty(item.trim())) {
                    indicators.add(item.trim());
                }
            }
        }
        String old = selected;
        restoreStatus(false);
        if (!TextUtils.equals(old, selected)) {
            notifyChanged();
        }
    }

    /**
     * Takes the saved choice again (another chart may have changed it); notify tells the chart to
     * redraw when the choice differs.
     */
    public void restoreStatus(boolean notify) {
        String saved = SPUtility.getString2SP(SP_KEY, "");
        String old = selected;
        if (indicators.contains(saved)) {
            selected = saved;
        } else {
            selected = indicators.isEmpty() ? null : indicators.get(0);
        }
        if (notify && !TextUtils.equals(old, selected)) {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onIndicatorChanged(selected);
        }
    }
}
