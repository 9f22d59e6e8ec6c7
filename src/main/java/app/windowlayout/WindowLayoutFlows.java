/*
 * Wraps WindowInfoTracker's companion and its layout stream. windowLayoutInfoFlow returns the
 * tracker's WindowLayoutInfo flow for an Activity context and throws NotImplementedError for any
 * other context. The remaining methods get the shared tracker, install a decorator, or reset it.
 */
package app.windowlayout;

import android.app.Activity;
import android.content.Context;

import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;
import androidx.window.layout.WindowLayoutInfo;

import kotlin.NotImplementedError;

import kotlinx.coroutines.flow.Flow;

public abstract class WindowLayoutFlows {
    static {
        WindowInfoTracker.Companion companion = androidx.window.layout.WindowInfoTracker.Companion;
    }

    public static Flow windowLayoutInfoFlow(WindowInfoTracker windowInfoTracker, Context context) {
        Activity activity;
        // Only an Activity context can be served; for example, an application context leaves
        // activity null and falls through to the error.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        Flow<WindowLayoutInfo> windowLayoutInfo = null;
        if (activity != null) {
            windowLayoutInfo = windowInfoTracker.windowLayoutInfo(activity);
        }
        // A null flow from the tracker is handled the same way as a non-Activity context.
        if (windowLayoutInfo != null) {
            return windowLayoutInfo;
        }
        throw new NotImplementedError("Must override windowLayoutInfo(context) and provide an implementation.");
    }

    public static WindowInfoTracker getTracker(Context context) {
        return androidx.window.layout.WindowInfoTracker.Companion.getOrCreate(context);
    }

    public static void overrideDecorator(WindowInfoTrackerDecorator decorator) {
        androidx.window.layout.WindowInfoTracker.Companion.overrideDecorator(decorator);
    }

    public static void resetTracker() {
        androidx.window.layout.WindowInfoTracker.Companion.reset();
    }
}
