/*
 * Fans Monitor callbacks out to a fixed list of ChannelMonitor instances. Start, resume and stop
 * go to every channel in the order given, while events go only to channels whose getChannel()
 * equals the requested name. Every channel is told of application creation in the constructor, so
 * building the group is what starts them.
 */
package com.evtedex.monitor;

import android.app.Activity;
import android.content.Context;

import com.evtedex.commonlib.manager.Monitor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's Monitor (installed with BbEnv.Builder.monitor): passes the lifecycle to every channel
 * and each event to the channel it names.
 */
public class ChannelMonitorGroup implements Monitor {
    private final List<ChannelMonitor> monitors;

    public ChannelMonitorGroup(Context context, ChannelMonitor... monitors) {
        // Arrays.asList wraps the varargs array, so the list is fixed-size and keeps the
        // constructor's order.
        this.monitors = Arrays.asList(monitors);
        for (ChannelMonitor monitor : this.monitors) {
            monitor.onApplicationCreate(context);
        }
    }

    /**
     * The create, destroy and register-success callbacks are not forwarded to any channel.
     */
    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
        for (ChannelMonitor monitor : monitors) {
            monitor.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        for (ChannelMonitor monitor : monitors) {
            monitor.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        for (ChannelMonitor monitor : monitors) {
            monitor.onActivityStop(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void sendEvent(String channel, String eventName, Map<String, Object> segmentation) {
        for (ChannelMonitor monitor : monitors) {
            // An unknown name reaches no channel, so the event is dropped; two monitors with the
            // same name both receive it.
            if (monitor.getChannel().equals(channel)) {
                monitor.sendEvent(eventName, segmentation);
            }
        }
    }

    @Override
    public void sendEventCount(String channel, String eventName, int count) {
        for (ChannelMonitor monitor : monitors) {
            if (monitor.getChannel().equals(channel)) {
                monitor.sendEventCount(eventName, count);
            }
        }
    }

    @Override
    public void onRegisterSuccess(String type) {
    }

    /**
     * Every channel gets {"userId": userId}.
     */
    @Override
    public void setCustomUserId(String userId) {
        for (ChannelMonitor monitor : monitors) {
            // Each channel gets its own immutable one-entry map.
            monitor.onUserConfigChanged(Collections.singletonMap("userId", userId));
        }
    }
}
