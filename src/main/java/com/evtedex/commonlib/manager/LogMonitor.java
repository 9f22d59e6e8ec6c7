package com.evtedex.commonlib.manager;

import com.evtedex.commonlib.model.monitor.ErrorBean;

/**
 * Error and log reporting installed in BbEnv; LogMonitorUtil calls it only when one is installed.
 */
public interface LogMonitor {

    /**
     * Sends reports that were kept locally, for example while the network was down.
     */
    void checkLocalMonitor();

    void sendMonitor(ErrorBean error);

    void sendLog(String msg, String tag);
}
