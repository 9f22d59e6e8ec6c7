package com.evtedex.commonlib.model.monitor;

import java.io.Serializable;
import java.util.Map;

/**
 * A server-recorded event to send to the monitor channels: its name and segmentation values.
 */
public class AppflyerInfo implements Serializable {
    public String name;
    public Map<String, Object> value;
}
