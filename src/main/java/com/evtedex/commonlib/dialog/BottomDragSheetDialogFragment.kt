/*
 * A list sheet with a title, a close button and text rows, shown in the draggable bottom panel.
 * Title, rows and click callback are set through chained setters. Values set before the fragment
 * is added are stored and copied into the binding in onViewCreated; values set later go to the
 * views at once. Choosing a row closes the sheet and reports the row's position.
 */
package com.evtedex.commonlib.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.Consumer
import com.evtedex.commonlib.adapter.AppAdapter
import com.evtedex.commonlib.adapter.AppViewHolder
import com.evtedex.commonlib.databinding.LayoutBottomSheetBinding
import com.evtedex.commonlib.view.ThemeCompat

class BottomDragSheetDialogFragment : BottomDragDialogFragment() {
    val binding: LayoutBottomSheetBinding by lazy {
        LayoutBottomSheetBinding.inflate(layoutInflater)
    }
    override val contentView: View
        get() = binding.root
    val adapter: AppAdapter<CharSequence> by lazy {
        val context = requireContext()
        object : AppAdapter<CharSequence>(context, data = mutableListOf()) {
            override fun onCreateViewHolder(parent: ViewGroup): AppViewHolder<CharSequence> {
                return SheetViewHolder(parent)
            }
        }.apply {
            // Closes without the slide-out animation, then passes the clicked position, e.g. 0 for
            // the first row, to the listener.
            setOnItemClickListener { _, _, position ->
                superDismiss()
                sheetItemClickListener?.accept(position)
            }
        }
    }
    /**
     * Backs the overridden outTouchToDismiss, so this sheet closes on a backdrop tap by default,
     * unlike the base class.
     */
    private var outTouchToDismiss2: Boolean = true

    override var outTouchToDismiss: Boolean
        get() = outTouchToDismiss2
        set(value) {
            outTouchToDismiss2 = value
        }
    private var sheetItemClickListener: Consumer<Int>? = null
    private var sheetTitle: CharSequence? = null
    private var sheetItems: List<CharSequence>? = null

    fun setOnSheetItemClick(onSheetItemClick: Consumer<Int>?): BottomDragSheetDialogFragment {
        this.sheetItemClickListener = onSheetItemClick
        return this
    }

    fun setSheetTitle(title: CharSequence): BottomDragSheetDialogFragment {
        this.sheetTitle = title
        // Before the fragment is added, only the stored value changes and onViewCreated applies it
        // later.
        if (isAdded) {
            binding.txtTitle.text = title
        }
        return this
    }

    fun setSheetItems(items: List<CharSequence>): BottomDragSheetDialogFragment {
        sheetItems = items
        if (isAdded) {
            adapter.data = items
        }
        return this
    }

    fun setOutTouchToDismiss(outTouchToDismiss: Boolean): BottomDragSheetDialogFragment {
        this.outTouchToDismiss = outTouchToDismiss
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerSheetList.adapter = adapter
        binding.txtTitle.text = sheetTitle
        adapter.data = sheetItems
        binding.txtClose.setOnClickListener { dismiss() }
    }

    /**
     * Each row is a centered TextView spanning the list width, padded 16 dp sideways and 12 dp
     * vertically after multiplying by density, e.g. 44 px and 33 px at density 2.75.
     */
    class SheetViewHolder(
        parent: ViewGroup,
        val txtItem: TextView = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            val density = resources.displayMetrics.density
            setPaddingRelative(
                (16 * density).toInt(),
                (12 * density).toInt(),
                (16 * density).toInt(),
                (12 * density).toInt()
            )
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            background = ThemeCompat.getAllRippleDrawable(parent.context)
        }
    ) : AppViewHolder<CharSequence>(txtItem) {
        override fun onBindView(data: CharSequence?) {
            txtItem.text = data
        }
    }
}
