package com.evtedex.commonlib.manager;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the background, fed by {@link AppActivityLifecycleListener}: the app goes
 * to the background when its last started activity stops and comes back when one starts again.
 */
public class AppBackgroundManager {

    public interface OnAppBackgroundListener {
        void onBackground(Activity activity);

        void onShow(Activity activity);
    }

    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();

    private final List<OnAppBackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean appBackground;

    public static AppBackgroundManager getIns() {
        return INSTANCE;
    }

    public boolean isAppBackground() {
        return appBackground;
    }

    public void registerOnAppBackgroundListener(OnAppBackgroundListener listener) {
        listeners.add(listener);
    }

    void onBackground(Activity activity) {
        appBackground = true;
        for (OnAppBackgroundListener listener : listeners) {
            listener.onBackground(activity);
        }
    }

    void onShow(Activity activity) {
        appBackground = false;
        for (OnAppBackgroundListener listener : listeners) {
            listener.onShow(activity);
        }
    }
}
