/*
 * Turns a dialog fragment into an edge-to-edge, full-screen window with a transparent background,
 * no dimming and transparent system bars whose icon colors subclasses choose. onViewCreated
 * installs the insets listener, hooks back handling and styles the window, so subclasses that call
 * super get all three. Back reaches onBackPressed through an OnBackInvokedCallback from API 33,
 * removed in onDestroyView, or through a key listener on older versions. Status and navigation bar
 * sizes arrive in onSafeAreaInsetsChanged so subclasses can pad their content.
 */
package com.evtedex.commonlib.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.evtedex.commonlib.BaseLibDialogFragment

/**
 * desc 全屏的 DialogFragment
 */
open class FullScreenDialogFragment : BaseLibDialogFragment(), DialogInterface.OnKeyListener,
    OnApplyWindowInsetsListener {

    protected open fun isLightStatusBars(): Boolean {
        return false
    }

    protected open fun isLightNavigationBars(): Boolean {
        return false
    }

    @ColorInt
    protected open fun statusBarColor(): Int {
        return Color.TRANSPARENT
    }

    @ColorInt
    protected open fun navigationBarColor(): Int {
        return Color.TRANSPARENT
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = OnBackInvokedCallback { handleBackInvoked() }
            dialog?.onBackInvokedDispatcher?.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback!!
            )
        } else {
            dialog?.setOnKeyListener(this)
        }
        // requireDialog throws if no dialog exists; a null window is skipped by applyWindowStyle.
        applyWindowStyle(window = requireDialog().window)
    }

    private fun applyWindowStyle(window: Window?) {
        window ?: return
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // set FLAG_LAYOUT_IN_SCREEN and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        lp.flags = lp.flags and 0x7ffffeff or 0x80000100.toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the window stops fitting the system bars, and setDecorFitsSystemWindows
            // below does the same for the decor, so content runs under the bars and their sizes
            // reach onApplyWindowInsets.
            lp.fitInsetsTypes = (lp.fitInsetsTypes
                    and WindowInsetsCompat.Type.systemBars().inv())
        }
        // A zero dim amount plus clearing FLAG_DIM_BEHIND leaves no system shade behind the
        // dialog; subclasses draw their own backdrop.
        lp.dimAmount = 0f
        window.attributes = lp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.statusBarColor = statusBarColor()
        window.navigationBarColor = navigationBarColor()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowController = WindowInsetsControllerCompat(window, window.decorView)
        windowController.isAppearanceLightStatusBars = isLightStatusBars() //状态栏字色为黑色
        windowController.isAppearanceLightNavigationBars = isLightNavigationBars()
        // Keeps the window size unchanged when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    open fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    /**
     * Only the release of the back key counts, so one press gives one onBackPressed call, whose
     * result marks the event handled; other keys return false and are handled as usual.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP) {
            return onBackPressed()
        }
        return false
    }

    private var backCallback: OnBackInvokedCallback? = null

    private fun handleBackInvoked() {
        onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.also {
                dialog?.onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(it)
            }
            backCallback = null
        }
    }

    /**
     * Takes the top of the status bar insets and the bottom of the navigation bar insets, and
     * returns the insets unconsumed so child views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val botInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        onSafeAreaInsetsChanged(insets, topInsets, botInsets)
        return insets
    }

    protected open fun onSafeAreaInsetsChanged(
        windowInsets: WindowInsetsCompat,
        topInsets: Int,
        botInsets: Int
    ) {
    }
}
