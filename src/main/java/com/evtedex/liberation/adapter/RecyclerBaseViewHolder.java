/*
 * Caches child-view lookups for each holder, because a holder is rebound many times while its view
 * tree stays the same.
 */
package com.evtedex.liberation.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that looks child views up by id once and keeps them.
 */
public class RecyclerBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public RecyclerBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        // An id that is not found caches null, which reads back as missing, so a later call
        // searches again.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
