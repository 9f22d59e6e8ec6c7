package com.evtedex.commonlib.monitor;

import java.util.Collections;
import java.util.Map;

/**
 * Product events sent to the app's own channel ("bbae"), optionally with one "type" value.
 */
public class BBAEMonitorUtil {

    public static void sendEvent(String eventName) {
        MonitorUtil.sendEvent("bbae", eventName, null);
    }

    public static void sendEvent(String eventName, String type) {
        Map<String, Object> segmentation = Collections.singletonMap("type", type);
        MonitorUtil.sendEvent("bbae", eventName, segmentation);
    }
}
