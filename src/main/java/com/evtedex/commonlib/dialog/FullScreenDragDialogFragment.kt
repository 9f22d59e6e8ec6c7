/*
 * Shows a subclass layout inside a full-screen panel with a close button, inflating a fixed shell
 * and then layoutResId into its layoutContent. Dragging is turned off, so the user cannot drag the
 * panel shut; the close button and back call dismiss(), which runs the drag layout's closing
 * animation before the closed status calls superDismiss. Insets pad the drag layout so content
 * clears the system bars.
 */
package com.evtedex.commonlib.dialog

import a.bbae.weight.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.view.WindowInsetsCompat
import com.evtedex.commonlib.view.ThemeCompat
import com.evtedex.widget.NestedDragLayout

abstract class FullScreenDragDialogFragment : FullScreenDialogFragment() {
    open val btnClose: TextView by lazy { requireView().findViewById(R.id.btn_close) }
    open val nestedDragLayout: NestedDragLayout by lazy { requireView().findViewById(R.id.drag_layout) }
    open val layoutContent: FrameLayout by lazy { requireView().findViewById(R.id.layout_content) }
    abstract val layoutResId: Int

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_full_screen_drag, container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // attachToRoot true adds the inflated subclass views straight into layoutContent.
        LayoutInflater.from(requireContext()).inflate(layoutResId, layoutContent, true)
        btnClose.setOnClickListener { dismiss() }
        nestedDragLayout.setDragEnabled(false)
        nestedDragLayout.setOnStatusChangeListener { status ->
            // 21 is the drag layout's closed status
            if (status == 21) {
                superDismiss()
            }
        }
    }

    override fun dismiss() {
        nestedDragLayout.animator(false)
    }

    /**
     * Bar icons follow ThemeCompat.isWhite(), with the same value used for both status and
     * navigation bars.
     */
    protected override fun isLightStatusBars(): Boolean {
        return ThemeCompat.isWhite()
    }

    protected override fun isLightNavigationBars(): Boolean {
        return ThemeCompat.isWhite()
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    @CallSuper
    open fun superDismiss() {
        super.dismiss()
    }

    override fun onSafeAreaInsetsChanged(
        windowInsets: WindowInsetsCompat,
        topInsets: Int,
        botInsets: Int
    ) {
        nestedDragLayout.setPadding(0, topInsets, 0, botInsets)
    }
}
