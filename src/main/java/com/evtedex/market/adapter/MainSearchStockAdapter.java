/*
 * Lists symbol search results, at most 20 rows, each with a name, code, market icon and a toggle
 * that adds the symbol to or removes it from the portfolio. getView asks cacheManager whether a
 * symbol is followed and attaches an AddClickListener or RemoveClickListener, which share this
 * adapter's cacheManager and composite. Each listener calls showProgress first. It then calls one
 * of the add or delete success or failure methods, which hide the spinner and call
 * notifyDataSetChanged so the row is rebound with its new state.
 */
package com.evtedex.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.CommonUtility;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.TwoTextDialog;
import com.evtedex.market.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MainSearchStockAdapter extends BaseAdapter {

    /**
     * Shared with the click listeners, which add their network request disposables here.
     */
    protected CompositeDisposable mCompositeSubscription;
    protected ApiWrapper mApiWrapper;
    /**
     * Singleton cache used to tell whether a symbol is followed and to store a visitor's symbols.
     */
    StockCacheManager cacheManager;
    private Context context;
    private List dataList;
    private TwoTextDialog attentionDialog;
    /**
     * Holds a color resource id, not a color, chosen once from the isWhiteStyle preference, so a
     * later style change needs a new adapter.
     */
    private int textColor;

    public MainSearchStockAdapter(Context context, CompositeDisposable mComp, ApiWrapper mapiw) {
        this.context = context;
        dataList = new ArrayList();
        this.mCompositeSubscription = mComp;
        this.mApiWrapper = mapiw;
        cacheManager = StockCacheManager.getInstance();
        boolean isLight = SPUtility.getBoolean2SP("isWhiteStyle");
        if (isLight) {
            textColor = R.color.SC4;
        } else {
            textColor = R.color.SC1;
        }
    }

    /**
     * 返回添加自选股失败
     *
     * @param holder
     */
    final void addFailed(Holder holder) {
        hideProgress(holder);
        notifyDataSetChanged();
        ToastUtils.showShort(context, R.drawable.toast_symbol_cancle, context.getString(R.string.add_failed));
    }

    /**
     * 添加自选股成功
     *
     * @param holder
     * @param symbol
     */
    final void addSuccess(Holder holder, CapitalSymbol symbol) {
        hideProgress(holder);
        notifyDataSetChanged();
        // Only the success methods raise the shared BbEnv.refreshPortfolio flag; the failure
        // methods leave it unchanged.
        BbEnv.refreshPortfolio = true;
        ToastUtils.showShort(context, R.drawable.toast_symbol_ok, context.getString(R.string.add_ok));
    }

    /**
     * Fills an empty StockType from Type and Currency before the cache lookup, changing the symbol
     * in place.
     */
    private boolean isCared(final CapitalSymbol symbol) {
        if (TextUtils.isEmpty(symbol.StockType)) {
            symbol.StockType = CommonUtility.Currency2StockType(symbol.Type, symbol.Currency);
        }
        boolean isCare = cacheManager.isCareStock(symbol);
        return isCare;
    }

    /**
     * 删除自选股失败
     *
     * @param holder
     */
    final void deleteFailed(Holder holder) {
        hideProgress(holder);
        notifyDataSetChanged();
        ToastUtils.showShort(context, R.drawable.toast_symbol_cancle, context.getString(R.string.del_failed));
    }

    /**
     * 删除自选股成功
     *
     * @param holder
     * @param symbol
     */
    final void deleteSuccess(Holder holder, CapitalSymbol symbol) {
        BbEnv.refreshPortfolio = true;
        hideProgress(holder);
        notifyDataSetChanged();
        ToastUtils.showShort(context, R.drawable.toast_symbol_warn, context.getString(R.string.del_ok));
    }

    /**
     * 隐藏添加按钮，显示缓冲
     * @param holder
     */

    final void showProgress(Holder holder) {
        // Unlike hideProgress, this has no null check, so holder must be non-null.
        holder.addButton.setEnabled(false);
        holder.addButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress(Holder holder) {
        // A null holder is ignored.
        if (holder == null) {
            return;
        }
        holder.addButton.setEnabled(true);
        holder.addButton.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog is built once and reused, and a repeat call while it is visible does nothing. Its
     * login button dismisses it and dispatches APP_GUIDE with the login request code.
     */
    final void showMaxAttentionDialog() {
        if (null == attentionDialog) {
            attentionDialog = new TwoTextDialog(context);
            attentionDialog.setFirstText(context.getString(R.string.market_visitor_max_attention));
            attentionDialog.setNegativeTextClick(context.getString(R.string.trade_later), view -> attentionDialog.dismiss());
            attentionDialog.setPositiveTextClick(context.getString(R.string.js_immediatelyLogin), view -> {
                attentionDialog.dismiss();
                SchemeDispatcher.sendScheme(context, BaseIntentConstant.REQUEST_CODE_LOGIN, SchemeDispatcher.APP_GUIDE);
            });
        }
        if (!attentionDialog.isShowing()) attentionDialog.show();
    }

    public void clearDatas() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the rows at 20: 35 results show 20 rows and 7 results show 7. getItem has no cap,
        // but rows past getCount are never requested.
        if (dataList.size() >= 20) {
            return 20;
        } else {
            return dataList.size();
        }
    }

    public List<CapitalSymbol> getData() {
        return this.dataList;
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A recycled row carries the Holder that was stored in its tag when it was first inflated.
        if (null != convertView) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_serchstock_listitem, null);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.searchitem_name);
            holder.subheadingView = (TextView) convertView.findViewById(R.id.searchitem_subheading);
            holder.addButton = (TextView) convertView.findViewById(R.id.searchitem_addportfolio);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.searchitem_progressbar);
            holder.searchitem_typeicon = (ImageView) convertView.findViewById(R.id.searchitem_typeicon);
            holder.addButton.setTypeface(TypeFaceManager.getIns().getTypeFace());
            convertView.setTag(holder);
        }
        CapitalSymbol symbol = (CapitalSymbol) this.dataList.get(position);
        if (TextUtils.isEmpty(symbol.StockType)) {
            symbol.StockType = CommonUtility.Currency2StockType(symbol.Type, symbol.Currency);
        }
        holder.nameView.setText(DataDealUtil.getShowName(symbol));
        holder.subheadingView.setText(symbol.Symbol);
        setSymbolIcon(holder, symbol);
        // Every bind resets the button to visible and enabled, so a recycled row never keeps
        // another symbol's spinner.
        hideProgress(holder);
        // Icon, color and listener are swapped together. A followed symbol gets a remove action,
        // and any other symbol gets an add action in the theme color.
        if (isCared(symbol)) {
            holder.addButton.setText(context.getResources().getString(R.string.icon_collection_new_checked));
            holder.addButton.setTextColor(context.getResources().getColor(R.color.SC10));
            holder.addButton.setOnClickListener(new RemoveClickListener(this, holder, symbol));
        } else {
            holder.addButton.setText(context.getResources().getString(R.string.icon_collection_new));
            holder.addButton.setTextColor(context.getResources().getColor(textColor));
            holder.addButton.setOnClickListener(new AddClickListener(this, holder, symbol));

        }

        return convertView;
    }

    protected void setSymbolIcon(MainSearchStockAdapter.Holder holder, CapitalSymbol symbol) {
        // Only StockType "3" shows an icon; "1", "2" and any other value hide it.
        if ("1".equals(symbol.StockType)) {
            holder.searchitem_typeicon.setVisibility(View.GONE);
        } else if ("3".equals(symbol.StockType)) {
            holder.searchitem_typeicon.setVisibility(View.VISIBLE);
            holder.searchitem_typeicon.setImageResource(R.drawable.icon_hk);
        } else if ("2".equals(symbol.StockType)) {
            holder.searchitem_typeicon.setVisibility(View.GONE);
        } else {
            holder.searchitem_typeicon.setVisibility(View.GONE);
        }
    }

    /**
     * Null clears the rows. Otherwise the list is kept by reference, so later changes to it, or
     * changes made through getData, change the rows.
     */
    public void updateAdapterDatas(List<CapitalSymbol> datas) {
        if (datas == null) {
            dataList.clear();
        } else {
            dataList = datas;
        }
        notifyDataSetChanged();

    }

    /**
     * Views of one row, stored in the row's tag. The click listeners hold it to toggle the button
     * and spinner.
     */
    protected class Holder {
        private TextView nameView;
        private TextView subheadingView;
        private TextView addButton;
        private ProgressBar progressBar;
        protected ImageView searchitem_typeicon;
    }

}
