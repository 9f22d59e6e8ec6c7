package com.evtedex.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose holders bind by position and report row clicks to one listener.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    private OnItemClickListener itemClickListener;
    private RecyclerView recyclerView;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.onBindView(position);
    }

    /**
     * A row bound by position; a tap on it goes to the adapter's item click listener.
     */
    public abstract static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public abstract void onBindView(int position);

        @Override
        public void onClick(View v) {
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            if (adapter instanceof BaseAdapter) {
                BaseAdapter baseAdapter = (BaseAdapter) adapter;
                if (baseAdapter.itemClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    baseAdapter.itemClickListener.onItemClick(baseAdapter.recyclerView, itemView, getBindingAdapterPosition());
                }
            }
        }
    }

    /**
     * A row of this adapter. With a layout id it inflates that layout into the adapter's
     * RecyclerView, so the adapter must be set on its RecyclerView first.
     */
    public abstract class ViewHolder extends ItemHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public ViewHolder(@LayoutRes int layoutId) {
            this(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false));
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}
