package com.evtedex.commonlib.adapter

import android.view.View
import com.evtedex.base.BaseAdapter

/**
 * A row of an AppAdapter, bound with its item.
 */
abstract class AppViewHolder<T>(itemView: View) : BaseAdapter.ItemHolder(itemView) {

    @Suppress("UNCHECKED_CAST")
    override fun onBindView(position: Int) {
        onBindView((bindingAdapter as? AppAdapter<T>)?.getItem(position))
    }

    abstract fun onBindView(data: T?)
}
