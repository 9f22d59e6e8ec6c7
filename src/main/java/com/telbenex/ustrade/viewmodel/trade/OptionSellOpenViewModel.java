package com.telbenex.ustrade.viewmodel.trade;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.TradingApplication;

/**
 * Sell to open (trade type 10): the collateral choice (cash, or the underlying for a covered call)
 * and the risk tip (event 701) before the order, unless the user turned it off.
 */
public class OptionSellOpenViewModel extends AbsOptionTradeViewModel {

    public static final int EVENT_SELL_OPEN_TIP = 701;
    public static final int EVENT_PLEDGE_NOT_ALLOWED = 502;
    public static final int EVENT_PLEDGE_UNSELECTED = 501;

    private final OptionOpenHelper openHelper = new OptionOpenHelper(this);
    private final SelectOptionData pledgeTypeOptions = new SelectOptionData();

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        pledgeTypeOptions.init(SelectOptionLists.listOf(SelectOption.PLEDGE_CASH, SelectOption.PLEDGE_UNDERLYING));
        // Cash-secured puts need option level 2; uncovered calls are not offered, so a call must
        // be covered by the underlying.
        UserInfo userInfo = AccountManager.getIns().getUserInfo();
        boolean call = tradeArgs.stockModel != null && "C".equalsIgnoreCase(tradeArgs.stockModel.optionType);
        pledgeTypeOptions.setDisabled(call, 2, SelectOption.PLEDGE_CASH);
        pledgeTypeOptions.setDisabled(userInfo == null || userInfo.optionLevel < 2, 3, SelectOption.PLEDGE_CASH);
    }

    @Override
    public OptionOpenHelper getTradingDirectionHelper() {
        return openHelper;
    }

    public SelectOptionData getPledgeTypeOptions() {
        return pledgeTypeOptions;
    }

    @Override
    protected int checkTipsBeforeSubmit() {
        SelectOption pledge = pledgeTypeOptions.getSelected();
        if (pledge == null) {
            return EVENT_PLEDGE_UNSELECTED;
        }
        if (!pledgeTypeOptions.isEnabled(pledge)) {
            return EVENT_PLEDGE_NOT_ALLOWED;
        }
        if (!TradingApplication.getInstance().isOptionBuyTipsClosed()) {
            return EVENT_SELL_OPEN_TIP;
        }
        return 0;
    }

    @Override
    protected com.telbenex.ustrade.model.StockTradeParameter buildTradeParameter() {
        com.telbenex.ustrade.model.StockTradeParameter parameter = super.buildTradeParameter();
        SelectOption pledge = pledgeTypeOptions.getSelected();
        parameter.pledgeType = pledge == null ? null : pledge.value;
        return parameter;
    }
}
