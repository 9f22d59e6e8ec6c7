/*
 * Search adapter that inherits everything from MainSearchStockAdapter except the market icon,
 * which is shown only for StockType "3".
 */
package com.evtedex.market.adapter;

import android.content.Context;
import android.view.View;

import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.market.R;

import io.reactivex.disposables.CompositeDisposable;

public class SearchStockAdapter extends MainSearchStockAdapter{
    public SearchStockAdapter(Context context, CompositeDisposable compositeDisposable, ApiWrapper wrapper) {
        super(context, compositeDisposable, wrapper);
    }

    /**
     * StockType "3" shows the HK icon. The values "1", "2", any other string and null all hide the
     * icon with GONE, so the space collapses.
     */
    @Override
    protected void setSymbolIcon( Holder holder,CapitalSymbol model) {
       String symbolType = model.StockType;
        if ("1".equals(symbolType)) {
            // 美股
            holder.searchitem_typeicon.setVisibility(View.GONE);
        } else if ("3".equals(symbolType)) {
            // 港股
            holder.searchitem_typeicon.setVisibility(View.VISIBLE);
            holder.searchitem_typeicon.setImageResource(R.drawable.icon_hk);
        } else if("2".equals(symbolType)) {
            // A股
            holder.searchitem_typeicon.setVisibility(View.GONE);
        }else {
            holder.searchitem_typeicon.setVisibility(View.GONE);
        }
    }
}
