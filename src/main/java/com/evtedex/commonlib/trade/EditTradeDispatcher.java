/*
 * withOrder builds the dispatcher and setFromPage optionally names the source page. toTrade then
 * copies the order into a TradeStockModel and either opens the screen at once for a spread or
 * first fills in quote fields from a request. open picks the scheme and trade native type and
 * sends the order and fromPage. Each call to toTrade builds a new model and makes a new request.
 */
package com.evtedex.commonlib.trade;

import android.os.Bundle;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.IRequestView;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.model.trade.TradeArgs;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

import io.reactivex.Observable;

/**
 * Opens the trade screen of an open order to modify it: the stock, option or spread screen, on the
 * order's side, with the order as "editOrder". A stock's or option's quote is loaded first (the
 * view shows the loading and a failure), so the screen's header shows its price and change.
 */
public class EditTradeDispatcher implements ITradeDispatcher {

    /**
     * Supplies the context for the scheme, the loading state, the composite that owns the request,
     * and the error display.
     */
    private final IRequestView view;
    private final EntrustModel order;
    /**
     * Stays null unless setFromPage is called, and is still put under "fromPage".
     */
    private String fromPage;

    private EditTradeDispatcher(IRequestView view, EntrustModel order) {
        this.view = view;
        this.order = order;
    }

    public static EditTradeDispatcher withOrder(IRequestView view, EntrustModel order) {
        return new EditTradeDispatcher(view, order);
    }

    public EditTradeDispatcher setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    @Override
    public void toTrade() {
        // The order's entrust price and amount go into the model, so the screen opens with the
        // order's current values.
        TradeStockModel model = new TradeStockModel();
        model.symbol = order.Symbol;
        model.stockName = order.Name;
        model.stockType = order.StockType;
        model.exchangeCode = order.ExchangeCode;
        model.EntrustPrice = order.EntrustPrice;
        model.EntrustAmount = order.EntrustAmount;
        model.optionType = order.optionType;
        // A spread order gets no quote request and no loading state.
        if (order.multiOrder) {
            open(model);
            return;
        }
        // An option quote comes from getOptionAndSymbol and also gives a theoretical last price. A
        // stock quote needs the stock type and exchange code as well as the symbol.
        Observable<TradeStockModel> quote = order.option
                ? ApiWrapper.getInstance().getOptionAndSymbol(order.Symbol).map(info -> {
                    model.Last = info.lastPrice;
                    model.changeFromPreviousClose = info.change;
                    model.PercentChangeFromPreviousClose = info.changePercent;
                    model.lastPriceTheo = info.lastPriceTheo;
                    return model;
                })
                : ApiWrapper.getInstance().getStockDetailInfo(order.Symbol, order.StockType, order.ExchangeCode).map(info -> {
                    model.Last = info.Last;
                    model.changeFromPreviousClose = info.ChangeFromPreviousClose;
                    model.PercentChangeFromPreviousClose = info.PercentChangeFromPreviousClose;
                    return model;
                });
        view.loading(true);
        // doFinally clears the loading state after success, error or disposal. The view's
        // composite holds the request, so disposing it cancels the request. On error, onNetError
        // is called and the screen is not opened.
        view.composite().add(quote.doFinally(() -> view.loading(false)).subscribe(this::open, view::onNetError));
    }

    private void open(TradeStockModel model) {
        String scheme;
        int tradeNativeType;
        // Spreads and options use 7 (buy) or 8 (sell); stocks use 1 or 2. For example, a stock
        // sell order opens TRADE_STOCK with 2.
        if (order.multiOrder) {
            scheme = SchemeDispatcher.TRADE_MULTIOPTION_PAGE;
            tradeNativeType = order.isBuy() ? 7 : 8;
        } else if (order.option) {
            scheme = SchemeDispatcher.TRADE_OPTION_PAGE;
            tradeNativeType = order.isBuy() ? 7 : 8;
        } else {
            scheme = SchemeDispatcher.TRADE_STOCK;
            tradeNativeType = order.isBuy() ? 1 : 2;
        }
        // The order is passed as the edit target, so the screen modifies it instead of placing a
        // new one.
        TradeArgs args = new TradeArgs.Builder(model, tradeNativeType).setEditOrder(order).build();
        Bundle bundle = new Bundle();
        // These extra keys are the same ones the other dispatchers use, so each screen reads them
        // the same way.
        bundle.putSerializable(StockTradeDispatcher.EXTRA_TRADE_ARGS, args);
        bundle.putString(MultiLegTradeDispatcher.EXTRA_FROM_PAGE, fromPage);
        SchemeDispatcher.sendScheme(view.context(), scheme, bundle);
    }
}
