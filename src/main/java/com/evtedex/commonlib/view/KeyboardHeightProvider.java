/*
 * Estimates the soft keyboard from the window's visible frame. On each global layout of the
 * watched decor view, it takes the gap between the root view's height and the visible frame's
 * bottom. It reports that gap to the listener only when it differs from the last report.
 * Registration on the decor view's tree observer follows the attach state of the given view.
 * setWindow switches the watched window and resets the last height, so the next layout reports
 * again.
 */
package com.evtedex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches a window's visible frame and reports the soft keyboard's height and top edge whenever
 * they change, while the given view is attached.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onChanged(int keyboardHeight, int keyboardTop, boolean shown);
    }

    private final View view;
    private final OnKeyboardChangeListener listener;
    private final Rect visibleFrame = new Rect();
    private View decorView;
    /**
     * -1 means nothing has been reported yet. Computed heights are clamped to 0 or more, so the
     * first layout after a reset always reaches the listener.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Context context, View view, OnKeyboardChangeListener listener) {
        this.view = view;
        this.listener = listener;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                register();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregister();
            }
        });
        Activity activity = findActivity(context);
        if (activity != null) {
            // The window comes from unwrapping the context. If no Activity is found, nothing is
            // reported until setWindow supplies a window.
            setWindow(activity.getWindow());
        }
    }

    public void setWindow(Window window) {
        // The provider detaches from the old decor view before switching, so it never listens to
        // two windows at once.
        unregister();
        decorView = window != null ? window.getDecorView() : null;
        lastHeight = -1;
        if (view.isAttachedToWindow()) {
            register();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = decorView.getRootView().getHeight();
        // For example, a root height of 2400 with a visible bottom of 1500 gives a keyboard height
        // of 900 and a keyboardTop of 1500. It counts as shown because 900 exceeds 360.
        int keyboardHeight = Math.max(0, screenHeight - visibleFrame.bottom);
        if (keyboardHeight == lastHeight) {
            return;
        }
        lastHeight = keyboardHeight;
        // Less than 15% of the screen is taken as the navigation bar, not a keyboard.
        boolean shown = keyboardHeight > screenHeight * 0.15f;
        listener.onChanged(keyboardHeight, visibleFrame.bottom, shown);
    }

    private void register() {
        if (decorView != null) {
            // Removing before adding keeps repeated attach events from registering this listener
            // twice.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private void unregister() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks down the base-context chain until it reaches an Activity or a context that is not
        // a wrapper, in which case it returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
