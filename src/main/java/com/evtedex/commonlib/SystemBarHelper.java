/*
 * Wraps an activity's content view in a FrameLayout that an insets listener keeps in step. On each
 * insets pass the content's margins follow the system bars and the keyboard, and two overlay views
 * at the top and bottom are sized to the bar heights. The SystemBarConfig is read when the content
 * is wrapped and on each adjustBarStyle call. Call wrapContentView before adjustBarStyle, which
 * does nothing without a wrapper, and call onDestroy to detach the listener and drop every
 * reference.
 */
package com.evtedex.commonlib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * With edge-to-edge on, the content would run under the system bars. The helper wraps the content
 * view: the content is inset by the system bars (and the keyboard), and two views of the bar
 * colours fill the status bar and navigation bar areas.
 */
public class SystemBarHelper {

    /**
     * Colour and icon-style answers are read again on each adjustBarStyle call, so changed answers
     * take effect on the next call.
     */
    public interface SystemBarConfig {
        boolean isLightStatusBars();

        boolean isLightNavigationBars();

        @ColorInt int navigationBarColor();

        @ColorInt int statusBarColor();

        @ColorInt int getWrapBackgroundColor();
    }

    private Activity activity;
    private SystemBarConfig config;
    private FrameLayout wrapper;
    private View statusBarView;
    private View navigationBarView;

    public SystemBarHelper(Activity activity, SystemBarConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * Returns the wrapper holding contentView. A later call swaps the content inside the same
     * wrapper.
     */
    public View wrapContentView(View contentView) {
        // The first call builds the wrapper, both bar views and the insets listener; later calls
        // reuse them.
        if (wrapper == null) {
            wrapper = new FrameLayout(activity);
            statusBarView = new View(activity);
            navigationBarView = new View(activity);
            ViewCompat.setOnApplyWindowInsetsListener(wrapper, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                // The content is always added first, so it is child 0 and the two bar views are
                // children 1 and 2.
                View content = wrapper.getChildAt(0);
                if (content != null) {
                    // The cast holds because the content was added with FrameLayout.LayoutParams,
                    // which extend MarginLayoutParams.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                    // The bottom margin is the larger of the navigation bar and the keyboard. For
                    // example, a 48 px bar and an 800 px keyboard give 800, so the content sits
                    // above the keyboard; with the keyboard closed the margin is 48.
                    lp.setMargins(bars.left, bars.top, bars.right, Math.max(bars.bottom, ime.bottom));
                    content.setLayoutParams(lp);
                }
                statusBarView.getLayoutParams().height = bars.top;
                statusBarView.requestLayout();
                // The bottom view covers only the navigation bar, never the keyboard height.
                navigationBarView.getLayoutParams().height = bars.bottom;
                navigationBarView.requestLayout();
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            });
        } else {
            // Removes the old content and both bar views, so they can be added again in the same
            // order.
            wrapper.removeAllViews();
        }
        // A view can have only one parent, and addView throws if contentView is still attached
        // elsewhere.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        wrapper.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar views start at height 0 and are added after the content so they draw over it;
        // the insets listener sets their real heights.
        wrapper.addView(statusBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        wrapper.addView(navigationBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        adjustBarStyle();
        // Asks for a new insets pass, so the margins and bar heights are applied to the newly
        // added content.
        ViewCompat.requestApplyInsets(wrapper);
        return wrapper;
    }

    /**
     * Reads the colours and icon styles from the config again and applies them.
     */
    public void adjustBarStyle() {
        // Returns quietly if called before wrapContentView or after onDestroy.
        if (activity == null || wrapper == null) return;
        wrapper.setBackgroundColor(config.getWrapBackgroundColor());
        statusBarView.setBackgroundColor(config.statusBarColor());
        navigationBarView.setBackgroundColor(config.navigationBarColor());
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(config.isLightStatusBars());
        controller.setAppearanceLightNavigationBars(config.isLightNavigationBars());
    }

    public void onDestroy() {
        if (wrapper != null) {
            // Detaches the listener so the wrapper no longer updates the views.
            ViewCompat.setOnApplyWindowInsetsListener(wrapper, null);
        }
        wrapper = null;
        statusBarView = null;
        navigationBarView = null;
        activity = null;
        config = null;
    }
}
