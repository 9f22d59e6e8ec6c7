/*
 * Base RecyclerView adapter that places at most one header view before the data rows and at most
 * one footer view after them. Positions count the header first, so a data row's adapter position
 * is its list index plus headerCount. Subclasses supply the row layout for each view type and bind
 * rows in onBindView, while the header and footer holders wrap the given views directly. setData
 * and updateAdapterDatas refill the data list and then call a full notifyDataSetChanged.
 */
package com.evtedex.liberation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> list中元素的类型
 *            <p>
 *            RecyclerViewAdapter 不鼓励用addAll改变数据源。请调用setData
 */

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseViewHolder> {
    public Context context;

    /**
     * 数据源
     */
    public List<T> datas;
    /**
     * recycleView的正常条目、头、尾的类型。
     */
    protected static final int ITEM_VIEW_TYPE_HEADER = 1; // 头条目的类型
    protected static final int ITEM_VIEW_TYPE_FOOTER = 2; // 尾条目的类型
    protected static final int ITEM_VIEW_TYPE_NORMAL = 0; // 正常条目的类型

    /**
     * Adapter属性
     */
    protected int headerCount = 0; // 头条目的数量
    protected int footerCount = 0; // 尾条目的数量
    protected View header; // 头的view资源
    protected View footer; // 尾的view资源

    public RecyclerBaseAdapter(Context context, View header) {
        this.context = context;
        this.datas = new ArrayList<>();
        addHeaderView(header);
    }

    public RecyclerBaseAdapter(Context context, View header, View footer) {
        this.context = context;
        this.datas = new ArrayList<>();
        addHeaderView(header);
        addFooterView(footer);
    }

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void addFooterView(View footer) {
        // A null view sets the count to 0, so passing null removes the footer; only one footer is
        // held, and a later call replaces it. Nothing is notified here, so the list does not
        // refresh by itself.
        footerCount = (footer == null) ? 0 : 1;
        this.footer = footer;
    }

    public void addHeaderView(View header) {
        // Same rule as the footer: null gives 0 and any view gives 1, replacing an earlier header.
        headerCount = (header == null) ? 0 : 1;
        this.header = header;
    }

    public int getFooterCount() {
        return footerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    @Override
    public int getItemCount() {
        // For example, 5 data items with both a header and a footer give 7 rows.
        return datas.size() + headerCount + footerCount;
    }

    /**
     * @return 当前item是哪个类型的 {@link #ITEM_VIEW_TYPE_HEADER}或{@link #ITEM_VIEW_TYPE_FOOTER}或{@link #ITEM_VIEW_TYPE_NORMAL}
     */
    @Override
    public int getItemViewType(int position) {
        // The header can only be position 0, and the footer is the last position when one is set;
        // every other position is a normal row.
        if (isHeader(position))
            return ITEM_VIEW_TYPE_HEADER;
        else if (footerCount != 0 && position == getItemCount() - 1)
            return ITEM_VIEW_TYPE_FOOTER;
        else
            return ITEM_VIEW_TYPE_NORMAL;
    }

    public boolean isFooter(int position) {
        // The footer sits right after the data rows, so 5 items with a header put it at position
        // 6; a null list makes any position count as the footer when a footer is set.
        return footerCount != 0 && (datas == null || position == datas.size() + headerCount);
    }

    public boolean isHeader(int position) {
        return headerCount != 0 && position == 0;
    }

    public boolean isNodata() {
        // True for a null list or an empty one.
        return datas == null || datas.size() < 1;
    }

    public void removeFooterView() {
        // The adapter is not notified, so the row count change shows only after the next notify
        // call.
        if (footerCount == 1) {
            footer = null;
            footerCount = 0;
        }
    }

    public void setData(List<T> datas) {
        List<T> toSetList = datas;
        // Null clears the rows. The items are copied into the existing list, so later changes to
        // the list passed in do not reach the adapter.
        if (toSetList == null) {
            toSetList = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(toSetList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecylerOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected RecylerOnItemClickListener onItemClickListener;

    public void updateAdapterDatas(List<T> datas) {
        // Unlike setData, this also recovers when datas was set to null through the public field.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        } else {
            this.datas.clear();
        }

        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseViewHolder holder, int position) {
        // Header rows and an empty data list skip binding, so onBindView can still receive the
        // footer position when data is present.
        if (isHeader(position) || isNodata()) {
            return;
        }

        if (onItemClickListener != null) {
            holder.getConvertView().setClickable(true);
            // The lambda captures the adapter position of this bind, which includes the header
            // offset.
            holder.getConvertView().setOnClickListener(view -> onItemClickListener.onItemClick(position));
        }
        onBindView(holder, position);
    }

    @NonNull
    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders reuse the single stored views instead of inflating new ones.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new RecyclerBaseViewHolder(header);
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            return new RecyclerBaseViewHolder(footer);
        } else {
            // 通过子类实现的resId得到view资源，生成一个viewHolder
            View convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutID(viewType),
                    parent, false);
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            return new RecyclerBaseViewHolder(convertView);
        }
    }

    /**
     * Layout resource for normal rows of the given view type.
     */
    protected abstract int getLayoutID(int viewType);

    /**
     * Binds a normal row; position is the adapter position, so subtract getHeaderCount() to index
     * into datas.
     */
    protected abstract void onBindView(RecyclerBaseViewHolder holder, int position);

}
