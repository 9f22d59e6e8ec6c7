/*
 * Backs a list of option packages with one internal list: updateList replaces its contents,
 * addItems appends and removeItems empties it. getView reuses a recycled row or inflates
 * item_option_package, then fills the row's three text views from the bean at that position. The
 * used and total figures go through the BBEnvHelper decimal formatter with "0" as the fallback and
 * are placed into the trade_option_used string.
 */
package com.telbenex.ustrade.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.telbenex.ustrade.R;
import com.telbenex.ustrade.model.OptionCurrentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of option packages: name, used of total, expiry.
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the rows; passed lists are copied in with addAll, so later changes to a caller's list
     * don't reach the adapter.
     */
    private final List<OptionCurrentModel.PackageListBean> items = new ArrayList<>();

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<OptionCurrentModel.PackageListBean> list) {
        // Cleared first so rows from the previous list don't remain ahead of the new ones.
        items.clear();
        addItems(list);
    }

    public void addItems(List<OptionCurrentModel.PackageListBean> list) {
        // A null list is skipped, so updateList(null) leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
    }

    public void removeItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OptionCurrentModel.PackageListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the row order rather than the package.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with attachToRoot false because the list attaches it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_option_package, parent, false);
        OptionCurrentModel.PackageListBean item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_package_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.tv_package_used)).setText(context.getString(R.string.trade_option_used,
                BBEnvHelper.decimalFormatter(item.used).defaultResult("0").plainString(),
                BBEnvHelper.decimalFormatter(item.total).defaultResult("0").plainString()));
        ((TextView) view.findViewById(R.id.tv_package_expire)).setText(item.expireDate);
        return view;
    }
}
