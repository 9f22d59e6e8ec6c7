package com.evtedex.commonlib.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import com.evtedex.base.BaseAdapter

/**
 * A BaseAdapter over a list of items. Subclasses build rows either with the one-argument
 * onCreateViewHolder (AppViewHolder, bound with its item) or by overriding the two-argument one.
 */
abstract class AppAdapter<T> @JvmOverloads constructor(
    val context: Context,
    data: List<T>? = null
) : BaseAdapter() {

    var data: List<T>? = data
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val resources: Resources
        get() = context.resources

    fun getItem(position: Int): T? = data?.getOrNull(position)

    /**
     * Appends the items after the rows already held.
     */
    fun addData(items: List<T>) {
        data = data.orEmpty() + items
    }

    fun clearData() {
        data = null
    }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder =
        onCreateViewHolder(parent)

    open fun onCreateViewHolder(parent: ViewGroup): AppViewHolder<T> =
        throw UnsupportedOperationException("onCreateViewHolder(parent) not overridden")
}
