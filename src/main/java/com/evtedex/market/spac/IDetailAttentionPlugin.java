package com.evtedex.market.spac;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.view.openaccount.model.SelectModel;

import java.util.List;

/**
 * Stage-dependent parts of the stock detail screen (SPAC symbols). Every method takes the
 * symbol's bbaeSpacStage; a stage the plugin does not handle gives the "not handled" answer
 * (false, -1 or null) and the screen keeps its own behaviour.
 */
public interface IDetailAttentionPlugin {

    /**
     * Looks up the plugin's views in the detail page and shows them for the stage.
     */
    void initView(int spacStage);

    /**
     * Called when the symbol's type or stage changed.
     */
    void resetView(int spacStage);

    void setStockFlag(StockFlag stockFlag);

    /**
     * True when the plugin handled the click of a trade button.
     */
    boolean onTopItemClickListener(int position, SelectModel selectModel);

    /**
     * The left and right trade buttons for the stage, or null for the screen's own.
     */
    List<SelectModel> updateTradeButton(int spacStage);

    /**
     * True when the plugin set the bottom buttons' visibility itself.
     */
    boolean updateBottomButtonVisible(StockFlag stockFlag);

    /**
     * Fills tabNames with the stage's tabs; false leaves the tabs to the screen.
     */
    boolean handleBottomTabs(int spacStage, List tabNames);

    Fragment getBottomFragment(int spacStage, int position);

    /**
     * The tab to open first, -1 for the screen's default.
     */
    int getDefaultTab(int spacStage, boolean hasWorkingOrders);

    /**
     * True when the stage has no orders tab (nothing can be traded yet).
     */
    boolean noOrderTab(int spacStage);
}
