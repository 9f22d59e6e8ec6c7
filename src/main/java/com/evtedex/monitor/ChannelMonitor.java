package com.evtedex.monitor;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * One analytics channel (AppsFlyer, Facebook, ...): named by getChannel(), told of the
 * application start, activity lifecycle and user changes, and sent the events of its channel.
 */
public abstract class ChannelMonitor {

    protected abstract String getChannel();

    protected abstract void sendEvent(String eventName, Map<String, Object> property);

    protected abstract void sendEventCount(String eventName, int total);

    public abstract void onUserConfigChanged(Map<String, String> property);

    public abstract void onApplicationCreate(Context context);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityStop(Activity activity);
}
