/*
 * The page hands the plugin in through attach, which registers it with both the detail fragment
 * and its activity. The page then calls initView once its view exists, resetView when the symbol's
 * type or stage changes, and setStockFlag when flags arrive. The looked-up views are cached in
 * fields, and showStage needs them, so it only runs once container is set. The tab names from
 * handleBottomTabs and the positions getBottomFragment maps must agree.
 */
package com.evtedex.market.spac;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.fragments.ReportFragment;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.market.StockFlag;
import com.evtedex.commonlib.view.openaccount.model.SelectModel;
import com.evtedex.market.R;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.fragment.market.DetailsAttentionFragment;

import java.util.List;

/**
 * The SPAC parts of the stock detail page. A SPAC shows its stage (pre-IPO, searching, deal
 * announced, deal closed) above the tabs, with a "what is this" tip. Before its IPO (stage 1) a
 * SPAC cannot be traded: the trade bar is hidden and the tabs are news and profile only. Other
 * stages and other stocks keep the page's own trade buttons and tabs.
 */
public class SpacDetailAttentionPluginImpl implements IDetailAttentionPlugin {

    /**
     * Stage values as they arrive in StockFlag.bbaeSpacStage; stageText maps each to its banner
     * text, and any other value hides the banner.
     */
    public static final int STAGE_PRE_IPO = 1;
    public static final int STAGE_PRE_DEAL = 2;
    public static final int STAGE_LIVE_DEAL = 3;
    public static final int STAGE_DEAL_CLOSED = 4;

    private final DetailsAttentionActivity activity;
    private final DetailsAttentionFragment fragment;
    /**
     * Null until setStockFlag; while null, isSpac falls back to the fragment's CapitalSymbol.
     */
    private StockFlag stockFlag;
    private View container;
    private View buttonWrapper;
    private View purchaseButton;
    private TextView indicatorText;
    private View fnqIcon;

    public SpacDetailAttentionPluginImpl(DetailsAttentionActivity activity, DetailsAttentionFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Hands this plugin to the page and its screen; returns it.
     */
    public IDetailAttentionPlugin attach() {
        fragment.setDetailAttentionPlugin(this);
        activity.setPlugin(this);
        return this;
    }

    @Override
    public void initView(int spacStage) {
        // Returns before caching any view while the fragment has no view yet, so container stays
        // null and a later resetView tries initView again.
        View root = fragment.view;
        if (root == null) {
            return;
        }
        container = root.findViewById(R.id.container_spac_relationship);
        buttonWrapper = root.findViewById(R.id.spac_relationship_button_wrapper);
        purchaseButton = root.findViewById(R.id.detail_attention_spac_purchase);
        indicatorText = root.findViewById(R.id.txt_spac_indicator);
        fnqIcon = root.findViewById(R.id.ic_fnq);
        fnqIcon.setOnClickListener(v -> activity.showTipText(activity.getString(R.string.spac_fnq_tip)));
        showStage(spacStage);
    }

    @Override
    public void resetView(int spacStage) {
        // A non-null container means the views were found; showStage would fail on null fields.
        if (container == null) {
            initView(spacStage);
        } else {
            showStage(spacStage);
        }
    }

    private void showStage(int spacStage) {
        // The banner shows only for a SPAC with a known stage: stage 3 shows spac_live_deal, while
        // stage 0 or 5 gives text 0 and hides it. The button wrapper and purchase button are
        // hidden in every case.
        int text = stageText(spacStage);
        boolean show = isSpac() && text != 0;
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonWrapper.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        if (show) {
            indicatorText.setText(text);
        }
    }

    private static int stageText(int spacStage) {
        switch (spacStage) {
            case STAGE_PRE_IPO:
                return R.string.spac_pre_ipo;
            case STAGE_PRE_DEAL:
                return R.string.spac_pre_deal;
            case STAGE_LIVE_DEAL:
                return R.string.spac_live_deal;
            case STAGE_DEAL_CLOSED:
                return R.string.spac_deal_closed;
            default:
                return 0;
        }
    }

    private boolean isSpac() {
        // Once set, the flag wins over the symbol even when the two disagree.
        if (stockFlag != null) {
            return stockFlag.isSpac;
        }
        CapitalSymbol symbol = fragment.getCapitalSymbol();
        return symbol != null && symbol.isSpac;
    }

    private boolean isPreIpo(int spacStage) {
        return isSpac() && spacStage == STAGE_PRE_IPO;
    }

    @Override
    public void setStockFlag(StockFlag stockFlag) {
        this.stockFlag = stockFlag;
        // Before initView has run there are no views to update; the next initView or resetView
        // shows the stage it is given.
        if (container != null && stockFlag != null) {
            showStage(stockFlag.bbaeSpacStage);
        }
    }

    @Override
    public boolean onTopItemClickListener(int position, SelectModel selectModel) {
        return false;
    }

    @Override
    public List<SelectModel> updateTradeButton(int spacStage) {
        return null;
    }

    /**
     * Reads the argument, not the stored flag: only a pre-IPO SPAC hides the trade bar and trade
     * navigation, and true tells the page to leave them as they are.
     */
    @Override
    public boolean updateBottomButtonVisible(StockFlag stockFlag) {
        if (stockFlag != null && stockFlag.isSpac && stockFlag.bbaeSpacStage == STAGE_PRE_IPO) {
            fragment.layout_trade.setVisibility(View.GONE);
            fragment.tradeNavigation.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleBottomTabs(int spacStage, List tabNames) {
        // Pre-IPO gets two tabs, news then profile, which getBottomFragment maps to positions 0
        // and 1.
        if (!isPreIpo(spacStage)) {
            return false;
        }
        tabNames.add(activity.getString(R.string.detail_xw));
        tabNames.add(activity.getString(R.string.market_etf_profile));
        return true;
    }

    @Override
    public Fragment getBottomFragment(int spacStage, int position) {
        // Positions not mapped here, such as 2 in pre-IPO or 4 otherwise, fall through to a
        // ReportFragment carrying this class name, the position and the stage as strings.
        if (isPreIpo(spacStage)) {
            if (position == 0) {
                return fragment.getNewsFragment();
            } else if (position == 1) {
                return fragment.getProfileFragment();
            }
        } else {
            switch (position) {
                case 0:
                    return fragment.getNewsFragment();
                case 1:
                    return fragment.getTradeHistoryFragment(206);
                case 2:
                    return fragment.getProfileFragment();
                case 3:
                    return fragment.getStockAnalysisFragment();
                default:
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("position", String.valueOf(position));
        bundle.putString("bbaeSpacStage", String.valueOf(spacStage));
        return ReportFragment.newInstance(getClass().getName(), bundle);
    }

    @Override
    public int getDefaultTab(int spacStage, boolean hasWorkingOrders) {
        // Pre-IPO opens the news tab; hasWorkingOrders is not used.
        return isPreIpo(spacStage) ? 0 : -1;
    }

    @Override
    public boolean noOrderTab(int spacStage) {
        return isPreIpo(spacStage);
    }
}
