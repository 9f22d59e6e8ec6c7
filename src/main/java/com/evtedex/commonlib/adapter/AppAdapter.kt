package com.evtedex.commonlib.adapter

import android.annotation.SuppressLint
import android.content.Context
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

    fun getItem(position: Int): T? = data?.getOrNull(position)

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ViewHolder =
        onCreateViewHolder(parent)

    open fun onCreateViewHolder(parent: ViewGroup): AppViewHolder<T> =
        throw UnsupportedOperationException("onCreateViewHolder(parent) not overridden")
}
