/*
 * Supplies the option trade choices: limit, market and stop-limit order types, all, one or hidden
 * position display, and day or GTC timeliness. Two wiring methods register listeners. Position
 * display is recomputed when trading mode or timeliness changes, and timeliness is recomputed when
 * trading mode changes. In easy mode both are hidden and forced to all and day. In other modes
 * they are shown, and the one and hidden display choices are disabled under code 6 while GTC is
 * selected.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.LiveData;

import com.evtedex.commonlib.barrage.L;

import java.util.List;

public abstract class AbsOptionTraderInitHelper extends AbsTraderInitHelper {

    protected final AbsOptionTradeViewModel tradeViewModel;

    public AbsOptionTraderInitHelper(AbsOptionTradeViewModel optionTradeViewModel) {
        super(optionTradeViewModel);
        tradeViewModel = optionTradeViewModel;
    }

    @Override
    protected List<SelectOption> createOrderTypeOptions() {
        return SelectOptionLists.listOf(SelectOption.ORDER_LIMIT, SelectOption.ORDER_MARKET, SelectOption.ORDER_STOP_LIMIT);
    }

    @Override
    protected List<SelectOption> createPositionDisplayOptions() {
        return SelectOptionLists.listOf(SelectOption.DISPLAY_ALL, SelectOption.DISPLAY_ONE, SelectOption.DISPLAY_HIDDEN);
    }

    @Override
    protected List<SelectOption> createTimelinessOptions() {
        return SelectOptionLists.listOf(SelectOption.TIMELINESS_DAY, SelectOption.TIMELINESS_GTC);
    }

    /**
     * Each change triggers a full recompute from the current selections, not a step based on the
     * changed value.
     */
    void addPositionDisplaySources() {
        List<LiveData> sources = SelectOptionLists.listOf(
                tradingModeOptions.getLiveData(),
                timelinessOptions.getLiveData()
        );
        for (LiveData s : sources) {
            positionDisplayOptions.addSource(s, objects -> {
                L.ti("LiveDataAddSource", "positionDisplayOptions <- " + s.getClass().getSimpleName() + ": " + objects);
                updateDisplayOptions();
            });
        }
    }

    void addTimelinessSources() {
        timelinessOptions.addSource(tradingModeOptions.getLiveData(), state -> {
            L.ti("LiveDataAddSource", "timelinessOptions <- tradingModeOptions: " + state);
            updateTimelinessOptions();
        });

    }

    /**
     * 显示选项更新
     */
    protected void updateDisplayOptions() {
        // Position display is disabled from the GTC state on every pass, so switching back to day
        // enables one and hidden again.
        if (tradingModeOptions.isSelected(SelectOption.MODE_EASY)) {
            positionDisplayOptions.goneAndSelect(SelectOption.DISPLAY_ALL);
        } else {
            positionDisplayOptions.show();
            positionDisplayOptions.setDisabled(
                    timelinessOptions.isSelected(SelectOption.TIMELINESS_GTC), 6,
                    SelectOption.DISPLAY_ONE, SelectOption.DISPLAY_HIDDEN
            );
        }
    }

    /**
     * 更新可选的有效期显示
     */
    protected void updateTimelinessOptions() {
        // When no mode is selected, timeliness is shown, as in standard mode; a mode not listed in
        // the switch leaves visibility unchanged.
        SelectOption option = tradingModeOptions.getSelected();
        if (option != null) {
            switch (option) {
                case MODE_STANDARD:
                    timelinessOptions.show();
                    break;
                case MODE_EASY:
                    timelinessOptions.goneAndSelect(SelectOption.TIMELINESS_DAY);
                    break;
            }
        } else {
            timelinessOptions.show();
        }
    }


}
