package com.evtedex.commonlib.activitys;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.share.NoticeInfo;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.trade.MultiLegTradeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;

/**
 * Answer of the copy-order check: a copyable order opens the spread trade screen with the copied
 * legs and price; a refusal shows its message. Either way the activity's loading is dismissed.
 */
public class CheckCopyOrderSubscriber extends Subscriber<Object> {

    private final BaseActivity activity;
    private final NoticeInfo.Data order;
    private boolean delivered;

    public CheckCopyOrderSubscriber(BaseActivity activity, NoticeInfo.Data order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onNext(Object result) {
        openTrade();
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissLoading();
        activity.showError(ErrorUtils.checkErrorType(e, activity));
    }

    /**
     * The check answers no data when the order may be copied, so completion opens the trade too.
     */
    @Override
    public void onCompleted() {
        openTrade();
    }

    private void openTrade() {
        activity.dismissLoading();
        if (delivered) {
            return;
        }
        delivered = true;
        TradeStockModel model = new TradeStockModel();
        model.spreadName = order.spreadName;
        model.buyLegSymbol = order.buySymbol;
        model.sellLegSymbol = order.sellSymbol;
        model.displayNameBuy = order.buySymbolDisplay;
        model.displayNameSell = order.sellSymbolDisplay;
        model.EntrustPrice = order.entrustPrice;
        new MultiLegTradeDispatcher(activity, model).setBuy(true)
                .setFromPage(SchemeDispatcher.TRADE_SPREAD_RATIO).toTrade();
    }
}
