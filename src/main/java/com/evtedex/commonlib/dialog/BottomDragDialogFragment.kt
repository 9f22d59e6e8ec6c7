/*
 * Hosts a subclass-supplied view in a bottom panel that can be dragged down to close, over a
 * backdrop whose dimming follows the drag. onCreateView inflates a fixed shell, and the lazy view
 * properties find their ids in it, so they work only once the view exists. onViewCreated puts
 * contentView into layoutContent and wires the NestedDragLayout. Closing goes through the drag
 * layout: dismiss() animates it shut, and its closed status then calls superDismiss().
 */
package com.evtedex.commonlib.dialog

import a.bbae.weight.R
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.evtedex.commonlib.utils.Mapping
import com.evtedex.commonlib.view.ThemeCompat
import com.evtedex.widget.NestedDragLayout
import kotlin.math.min

abstract class BottomDragDialogFragment : FullScreenDialogFragment() {
    open val layoutRoot: ViewGroup by lazy { requireView().findViewById(R.id.layout_root) }
    open val nestedDragLayout: NestedDragLayout by lazy { requireView().findViewById(R.id.drag_layout) }
    open val layoutContent: FrameLayout by lazy { requireView().findViewById(R.id.layout_content) }
    abstract val contentView: View
    /**
     * Set up with source range 0 to 1 and destination range 0.6 to 0; the value it returns for a
     * drag progress becomes the backdrop's alpha.
     */
    private val mapping: Mapping by lazy {
        Mapping().also {
            it.setSrc(0f, 1f)
            it.setDest(0.6f, 0f)
        }
    }
    open var dimBackgroundColor = Color.BLACK
    open var outTouchToDismiss: Boolean = false

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_drag_dialog, container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on the backdrop reach layoutRoot; while outTouchToDismiss is false, the default
        // here, they do nothing.
        layoutRoot.setOnClickListener { if (outTouchToDismiss) dismiss() }
        // A view that already has a parent cannot be added again, so an attached contentView is
        // left where it is.
        if (contentView.parent == null) {
            layoutContent.addView(contentView, ViewGroup.LayoutParams(-1, -1))
        }
        nestedDragLayout.setDragEnabled(true)
        nestedDragLayout.setOnStatusChangeListener { status ->
            // 21 is the drag layout's closed status
            if (status == 21) {
                superDismiss()
            }
        }
        nestedDragLayout.setOnNestedDragListener { progress: Float, fromUser: Boolean ->
            val newDim = mapping.mapValue(progress)
            val color = ThemeCompat.getColorWithAlpha(newDim, dimBackgroundColor)
            layoutRoot.setBackgroundColor(color)
            // Only the navigation bar appearance follows the backdrop; a luminance above 0.5 asks
            // for dark icons.
            val luminance = ColorUtils.calculateLuminance(color)
            val lightStatusBar = luminance > 0.5
            this.dialog?.window?.also {
                WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightNavigationBars =
                    lightStatusBar
            }
        }
        // Posted so it runs after layout, when the measured height is known; the panel is capped
        // at six sevenths of the screen, e.g. a 2400 px screen gives a cap near 2057 px, so 2500
        // px of content becomes 2057 and 1000 px stays 1000.
        layoutContent.post {
            val layoutParams = layoutContent.layoutParams
            val screenHeight = layoutContent.resources.displayMetrics.heightPixels
            val expectHeight = (screenHeight / 7f) * 6f
            val height = min(layoutContent.height * 1f, expectHeight).toInt()
            layoutParams.height = height
            layoutContent.layoutParams = layoutParams
        }
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    /**
     * True only when the app-wide default night mode is MODE_NIGHT_NO; follow-system and other
     * modes return false.
     */
    protected override fun isLightStatusBars(): Boolean {
        val nightModel = AppCompatDelegate.getDefaultNightMode()
        return nightModel == AppCompatDelegate.MODE_NIGHT_NO
    }

    protected override fun isLightNavigationBars(): Boolean {
        val nightModel = AppCompatDelegate.getDefaultNightMode()
        return nightModel == AppCompatDelegate.MODE_NIGHT_NO
    }

    /**
     * Starts the closing animation instead of removing the fragment; the status listener removes
     * it afterwards.
     */
    override fun dismiss() {
        nestedDragLayout.animator(false)
    }

    @CallSuper
    open fun superDismiss() {
        super.dismissAllowingStateLoss()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return super.onApplyWindowInsets(layoutContent, insets)
    }

    override fun onSafeAreaInsetsChanged(
        windowInsets: WindowInsetsCompat,
        topInsets: Int,
        botInsets: Int
    ) {
        nestedDragLayout.setPadding(0, topInsets, 0, botInsets)
    }
}
