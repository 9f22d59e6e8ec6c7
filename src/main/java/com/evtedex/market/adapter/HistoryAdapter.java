/*
 * Backs a list of order records (EntrustModel), drawing each as a TradeHistoryItemAttention row
 * and receiving that row's cancel, copy, edit and share actions through the OnPositionOption
 * callbacks. Cancel asks for confirmation and then sends a stock or option kill request. Share
 * fetches order details and opens the share screen, while copy and edit hand the order to trade
 * dispatchers. Requests are tracked in one CompositeDisposable, and notifyStart/notifyEnd bracket
 * cancel and share for an optional OnRequestListener.
 */
package com.evtedex.market.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BBAELoading;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.interfaces.IRequestView;
import com.evtedex.commonlib.interfaces.InterfceNum;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.EntrustModel;
import com.evtedex.commonlib.model.option.SubOrderMultiLeg;
import com.evtedex.commonlib.model.trade.TradeStockModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.model.ShareContent;
import com.evtedex.commonlib.share.model.ShareOrderModel;
import com.evtedex.commonlib.trade.EditTradeDispatcher;
import com.evtedex.commonlib.trade.MultiLegTradeDispatcher;
import com.evtedex.commonlib.utils.DialogUtil;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.evtedex.commonlib.view.BaseTradeHistoryItem;
import com.evtedex.commonlib.view.TradeHistoryItemAttention;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.market.R;
import com.evtedex.market.model.market.UsTradeCancelRequestModel;
import com.evtedex.market.net.MarketNetManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter implements BaseTradeHistoryItem.OnPositionOption, IRequestView {
    /**
     * Set in onEdit to the view the edit came from, so loading() shows and releases its spinner on
     * that row.
     */
    View loadingView;
    private Context context;
    /**
     * Raw list; getView casts each element to EntrustModel, so only EntrustModel may be stored.
     */
    private List list;
    /**
     * Built on the first cancel and then reused; its button listeners are replaced on every
     * showCancelDialog so they act on the current order.
     */
    private TwoTextDialog cancelDialog;
    /**
     * When true, copy and edit report the option detail page as their source; otherwise they
     * report the stock detail page.
     */
    private boolean option;
    private InterfceNum numListener;
    /**
     * Blocking progress dialogs: submitDialog covers a cancel request and shareDialog covers a
     * share lookup.
     */
    private Dialog submitDialog;
    private Dialog shareDialog;
    private CompositeDisposable compositeDisposable;
    private MarketNetManager netManager;
    private CapitalSymbol capitalSymbol;
    private OnRequestListener requestListener;
    private UsTradeCancelRequestModel cancelRequest;

    /**
     * Both progress dialogs are built up front from context. The composite comes from
     * NetWorkService and is given back in onDestory.
     */
    public HistoryAdapter(Context context, InterfceNum numListener, MarketNetManager netManager) {
        this.context = context;
        list = new ArrayList();
        this.numListener = numListener;
        compositeDisposable = NetWorkService.newCompositeDisposable();
        this.netManager = netManager;
        submitDialog = DialogUtil.createLoadingDialog(context, context.getString(R.string.trade_p));
        shareDialog = DialogUtil.createLoadingDialog(context, context.getString(R.string.loading));

    }

    /**
     * Builds a fresh subscriber for each cancel request. Success shows a toast, closes
     * submitDialog and asks numListener to refresh. Completion or error calls notifyEnd; an error
     * also closes the dialog and shows a toast only when the parsed message is non-empty.
     */
    private Subscriber createCancelSubscriber() {
        return new Subscriber() {
            private int index = -1;

            @Override
            public void onCompleted() {
                notifyEnd();
            }

            @Override
            public void onError(Throwable e) {
                notifyEnd();
                if (null != submitDialog) {
                    submitDialog.dismiss();
                }
                ResponseError error = ErrorUtils.checkErrorType(e, context);
                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtils.showError(context, error);
                }
            }

            @Override
            public void onNext(Object o) {
                ToastUtils.showShort(context, R.drawable.toast_symbol_ok, context.getString(R.string.trade_cancel_submiited));
                submitDialog.dismiss();
                if (null != numListener) {
                    numListener.setNum();
                }
            }
        };
    }

    /**
     * Calls notifyStart, then shows the confirm dialog. Confirm sends killOptionOrder when
     * entrustModel.option is true and killOrder otherwise, using EntrustNo and StockType; the
     * cancel subscriber then supplies the matching notifyEnd. Declining calls notifyEnd at once.
     */
    private void showCancelDialog(final EntrustModel entrustModel) {
        if (null == cancelDialog) {
            cancelDialog = new TwoTextDialog(context);
        }
        cancelDialog.setCanceledOnTouchOutside(false);
        setCancelHint(cancelDialog, entrustModel);
        cancelDialog.setPositiveTextClick(context.getString(R.string.trade_che_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (null != submitDialog) {
                    submitDialog.show();
                }

                cancelRequest = new UsTradeCancelRequestModel();
                cancelRequest.entrustNumber = entrustModel.EntrustNo;
                cancelRequest.stockType = entrustModel.StockType;
                if (entrustModel.option) {
                    compositeDisposable.add(MarketNetManager.getIns().killOptionOrder(cancelRequest).subscribeWith(createCancelSubscriber()));
                } else {
                    compositeDisposable.add(MarketNetManager.getIns().killOrder(cancelRequest).subscribeWith(createCancelSubscriber()));
                }
            }
        });
        cancelDialog.setNegativeTextClick(context.getString(R.string.trade_later), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                notifyEnd();
            }
        });
        notifyStart();
        cancelDialog.show();
    }

    /**
     * Both notify helpers do nothing when no OnRequestListener is set.
     */
    private void notifyEnd() {
        if (null == requestListener) {
            return;
        }
        requestListener.onEnd();

    }

    private void notifyStart() {
        if (null == requestListener) {
            return;
        }
        requestListener.onStart();
    }

    /**
     * Appends rows and ignores null. It does not call notifyDataSetChanged, so the caller must.
     */
    public void addlist(List<EntrustModel> list) {
        if (null != list) this.list.addAll(list);
    }

    private void setCancelHint(TwoTextDialog dialog, EntrustModel model) {
        dialog.setFirstText(TradeUtils.getCancelHint(model, context));
    }

    @NonNull
    @Override
    public CompositeDisposable composite() {
        return compositeDisposable;
    }

    @NonNull
    @Override
    public Context context() {
        return context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the backing list itself, so changes made through it change the adapter's rows.
     */
    public List<EntrustModel> getList() {
        return list;
    }

    /**
     * A recycled row is reused as a TradeHistoryItemAttention. Passing this adapter as the
     * callback routes the row's buttons to onCancel, onCopy, onEdit and onShare.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TradeHistoryItemAttention view;
        if (null != contentView) {
            view = (TradeHistoryItemAttention) contentView;
        } else {
            view = new TradeHistoryItemAttention(context);
            contentView = view;
        }
        contentView.setTag(position);
        view.setData((EntrustModel) list.get(position), this);
        return contentView;
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            BBAELoading.with(loadingView).show();
            return;
        }
        BBAELoading.release(loadingView);
    }

    @Override
    public void onCancel(EntrustModel model) {
        showCancelDialog(model);
    }

    @Override
    public void onCopy(EntrustModel model) {
        // Acts only on orders with at least two sub-orders; any other order is ignored.
        if (model != null && model.subOrderList != null && model.subOrderList.size() >= 2) {
            TradeStockModel stockModel = new TradeStockModel();
            for (SubOrderMultiLeg order : model.subOrderList) {
                // A leg whose entrustBs is "5" or "8" fills the buy side, and any other leg fills
                // the sell side. With more than two legs, later legs overwrite earlier ones on the
                // same side.
                if (StringUtil.isEqual(order.entrustBs, "5") || StringUtil.isEqual(order.entrustBs, "8")) {
                    stockModel.buyLegSymbol = order.symbol;
                    stockModel.displayNameBuy = order.symbolName;
                } else {
                    stockModel.sellLegSymbol = order.symbol;
                    stockModel.displayNameSell = order.symbolName;
                }
            }
            stockModel.spreadType = model.spreadType;
            stockModel.spreadName = model.spreadName;
            stockModel.EntrustPrice = model.EntrustPrice;
            stockModel.EntrustAmount = model.EntrustAmount;
            new MultiLegTradeDispatcher(context, stockModel).setBuy(true).setFromPage(option ?
                    SchemeDispatcher.MARKET_OPTION_DETAIL :
                    SchemeDispatcher.MARTKET_STOCKDETAIL).toTrade();
        }
    }

    /**
     * Releases the composite holding the cancel and share requests through NetWorkService. Call it
     * when the owning screen goes away.
     */
    public void onDestory() {
        NetWorkService.recycleCompositeDisposable(compositeDisposable);
    }

    @Override
    public void onEdit(View v, EntrustModel model) {
        // Requires setCapitalSymbol to have been called, since its StockType is copied onto the
        // order. The adapter itself is passed as the IRequestView.
        model.StockType = capitalSymbol.StockType;
        loadingView = v;
        EditTradeDispatcher.withOrder(this, model).setFromPage(option ? SchemeDispatcher.MARKET_OPTION_DETAIL :
                SchemeDispatcher.MARTKET_STOCKDETAIL).toTrade();
    }

    @Override
    public void onNetError(Throwable throwable) {
        // Errors are shown only when context is an Activity; otherwise they are dropped.
        if (context instanceof Activity) {
            ErrorUtils.showErrorOld(throwable, (Activity) context);
        }
    }

    @Override
    public void onShare(EntrustModel entrustModel) {
        // An order without a ClientOrderId can't be shared: no dialog is shown, no event is
        // counted and notifyStart is not called.
        if (TextUtils.isEmpty(entrustModel.ClientOrderId)) {
            return;
        }
        shareDialog.show();
        if (BbEnv.getIns().getMonitor() != null) {
            BbEnv.getIns().getMonitor().sendEventCount("countly", "biz_share_close", 1);
        }
        compositeDisposable.add(ApiWrapper.getInstance().shareOrder(entrustModel.ClientOrderId, 1).subscribeWith(new Subscriber() {

            // Maps the order onto ShareContent in one of three forms. A multi-leg order gets type
            // 2 and the buy and sell names joined by an asterisk, so "A" and "B" give "A*B". A
            // record with type 5 gets type 1 and its name only. Any other record gets type 0 with
            // both code and name. isMulti is checked first, so it wins over type 5. Date, prices,
            // image and the row's tagType are copied in every case.
            public void handleShareOrder(ShareOrderModel shareOrderModel) {
                shareDialog.dismiss();
                Bundle bundle = new Bundle();
                ShareContent shareContent = new ShareContent();
                shareContent.positonChange = shareOrderModel.orderEarnings;
                if (shareOrderModel.isMulti) {
                    shareContent.leftLegName = shareOrderModel.buyOption;
                    shareContent.rightLegName = shareOrderModel.sellOption;
                    shareContent.symbolName = shareOrderModel.buyOption + "*" + shareOrderModel.sellOption;
                    shareContent.type = 2;
                    shareContent.symbolCode = shareOrderModel.symbol;
                } else if (shareOrderModel.type == 5) {
                    shareContent.symbolName = shareOrderModel.name;
                    shareContent.type = 1;
                } else {
                    shareContent.type = 0;
                    shareContent.symbolCode = shareOrderModel.symbol; //股票代码即 美港A股
                    shareContent.symbolName = shareOrderModel.name;   //股票名称
                }
                shareContent.realTime = shareOrderModel.tradingDate;
                shareContent.currentPrice = shareOrderModel.filledPrice;
                shareContent.holdPrice = shareOrderModel.cost;
                shareContent.imageUrl = shareOrderModel.imgUrl;
                shareContent.tagType = entrustModel.tagType;
                bundle.putSerializable("i3", shareContent);
                bundle.putBoolean("i1", false);
                bundle.putInt("INTENT_SHARE_TYPE", BaseIntentConstant.INTENT_SHARE_TYPE_CLOSE_ORDER);
                SchemeDispatcher.sendScheme(context, SchemeDispatcher.APP_SHARE_STOCK_PIC, bundle);
            }

            @Override
            public void onCompleted() {
                notifyEnd();
            }

            @Override
            public void onError(Throwable error) {
                notifyEnd();
                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                ResponseError error1 = ErrorUtils.checkErrorType(error, context);
                if (!TextUtils.isEmpty(error1.message)) {
                    ToastUtils.showError(context, error1);
                }
            }

            @Override
            public void onNext(Object o) {
                handleShareOrder((ShareOrderModel) o);
            }

        }));
        notifyStart();
    }

    public void setCapitalSymbol(CapitalSymbol symbol) {
        this.capitalSymbol = symbol;
    }

    public void setOnRequestListener(OnRequestListener l) {
        this.requestListener = l;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    /**
     * Replaces the rows with the given list's contents; null leaves the current rows untouched.
     * Like addlist, it does not notify.
     */
    public void setlist(List<EntrustModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }

    }


    /**
     * Receives onStart when a cancel dialog or share request begins, and onEnd when it completes,
     * is declined or fails.
     */
    public interface OnRequestListener {
        void onStart();

        void onEnd();
    }
}
