package com.evtedex.commonlib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities in creation order, so the last one alive is the top one, and counts
 * started activities for {@link AppBackgroundManager}. Registered once by the Application with
 * registerActivityLifecycleCallbacks(INSTANCE).
 */
public class AppActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public static final AppActivityLifecycleListener INSTANCE = new AppActivityLifecycleListener();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private int startedCount;

    private AppActivityLifecycleListener() {
    }

    /**
     * @return the most recently created activity that is not destroyed, or null
     */
    @Nullable
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the action with the top activity; does nothing when there is none.
     */
    public static void withTopActivity(Consumer<Activity> action) {
        Activity top = INSTANCE.getTopActivity();
        if (top != null) {
            action.accept(top);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            AppBackgroundManager.getIns().onShow(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            AppBackgroundManager.getIns().onBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }
}
