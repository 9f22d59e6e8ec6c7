package com.evtedex.commonlib.monitor;

import java.util.Collections;
import java.util.Map;

/**
 * Product events sent to MonitorUtil's default channels, optionally with one "type" value.
 */
public class BBAEMonitorUtil {

    public static void sendEvent(String eventName) {
        MonitorUtil.sendMultiChannelEvent(eventName, null, MonitorUtil.monitorChannels);
    }

    public static void sendEvent(String eventName, String type) {
        Map<String, Object> segmentation = Collections.singletonMap("type", type);
        MonitorUtil.sendMultiChannelEvent(eventName, segmentation, MonitorUtil.monitorChannels);
    }
}
