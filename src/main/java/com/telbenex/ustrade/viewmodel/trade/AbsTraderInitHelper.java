/*
 * Sets up the choice rows of a trade form through fields that point at the view model's own
 * LiveData objects, so every change made here reaches the view model and its observers. init runs
 * three steps in a fixed order: subclasses supply the option lists, may wire rules between rows in
 * addAllSources, and then the defaults are selected.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.MutableLiveData;

import com.evtedex.commonlib.model.account.ModifySetting;
import com.evtedex.commonlib.model.trade.TradeArgs;

import java.math.BigDecimal;
import java.util.List;

/**
 * Fills the choice rows of a trade form and wires the rules between them. The fields alias the
 * view model's own objects.
 */
public abstract class AbsTraderInitHelper {

    final MutableLiveData<BigDecimal> inputQuantity;
    final MutableLiveData<ModifySetting> modifySetting;
    final SelectOptionData orderTypeOptions;
    final SelectOptionData timelinessOptions;
    final SelectOptionData positionDisplayOptions;
    final SelectOptionData tradingModeOptions;

    protected AbsTraderInitHelper(AbsTradeViewModel tradeViewModel) {
        inputQuantity = tradeViewModel.inputQuantity;
        modifySetting = tradeViewModel.modifySetting;
        orderTypeOptions = tradeViewModel.orderTypeOptions;
        timelinessOptions = tradeViewModel.timelinessOptions;
        positionDisplayOptions = tradeViewModel.positionDisplayOptions;
        tradingModeOptions = tradeViewModel.tradingModeOptions;
    }

    /**
     * The order matters: select ignores an option missing from the row's list, so defaults come
     * after the lists are filled, and any rules from addAllSources are already wired when the
     * defaults are chosen.
     */
    public void init(TradeArgs tradeArgs) {
        initAllOptions(tradeArgs);
        addAllSources();
        selectDefaults();
    }

    protected void initAllOptions(TradeArgs tradeArgs) {
        orderTypeOptions.init(createOrderTypeOptions());
        timelinessOptions.init(createTimelinessOptions());
        positionDisplayOptions.init(createPositionDisplayOptions());
    }

    protected void addAllSources() {
    }

    protected void selectDefaults() {
        // If a subclass list lacks one of these options, that row stays unselected.
        orderTypeOptions.select(SelectOption.ORDER_LIMIT);
        timelinessOptions.select(SelectOption.TIMELINESS_DAY);
        positionDisplayOptions.select(SelectOption.DISPLAY_ALL);
    }

    protected abstract List<SelectOption> createOrderTypeOptions();

    protected abstract List<SelectOption> createPositionDisplayOptions();

    protected abstract List<SelectOption> createTimelinessOptions();
}
