/*
 * Reports a push-notification click as a "push_notify_click" event through the app's monitor, with
 * the push id attached.
 */
package com.evtedex.commonlib.utils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.Monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports push notification events through the app monitor.
 */
public class PushMonitorUtil {

    public static void pushNotifyClickEvent(String pushId) {
        Monitor monitor = BbEnv.getIns().getMonitor();
        // With no monitor set up, the click is silently dropped.
        if (monitor == null) {
            return;
        }
        Map<String, Object> segmentation = new HashMap<>();
        // The push id travels under the "_id" key of the event's segmentation.
        segmentation.put("_id", pushId);
        monitor.sendEvent("countly", "push_notify_click", segmentation);
    }
}
