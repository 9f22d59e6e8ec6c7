package com.telbenex.ustrade.viewmodel.trade;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.telbenex.ustrade.model.MarginBuyPower;

import java.math.BigDecimal;

/**
 * Buy (and sell/short, by trade type) form with its buying power.
 */
public class StockBuyViewModel extends AbsStockTradeViewModel {

    private final StockOpenHelper stockOpenHelper = new StockOpenHelper(this);

    @Override
    public void init(TradeArgs tradeArgs) {
        super.init(tradeArgs);
        stockOpenHelper.init(tradeArgs);
    }

    /**
     * Whole shares the buying power allows (with margin on margin accounts).
     */
    @Override
    public BigDecimal getMaxQuantity() {
        MarginBuyPower power = stockOpenHelper.getBuyPowerLiveData().getValue();
        if (power == null) {
            return null;
        }
        return AccountManager.getIns().isMarginAccount() && power.marginQuantity != null ? power.marginQuantity : power.nonMarginQuantity;
    }

    public StockOpenHelper getStockOpenHelper() {
        return stockOpenHelper;
    }
}
