/*
 * Plain serializable record of one error report: app, api, type, time and network fields, plus
 * message lines.
 */
package com.evtedex.commonlib.model.monitor;

import java.io.Serializable;
import java.util.List;

/**
 * One error report sent through LogMonitor.
 */
public class ErrorBean implements Serializable {
    public String app;
    public String api;
    public String type;
    public String time;
    public String net;
    public List<String> msg;
}
