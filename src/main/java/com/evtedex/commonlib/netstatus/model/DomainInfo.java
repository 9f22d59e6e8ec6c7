/*
 * Describes one host to probe, the path used to check it, and fields for recording that check's
 * result.
 */
package com.evtedex.commonlib.netstatus.model;

public class DomainInfo {

    public String host;
    public String healthPath = "api/v2/config/dictionary";

    public long accessTime;
    public boolean isAccessFinished;
    public String reason;
    public Exception error;

    public DomainInfo(String _host) {
        this(_host, null);
    }

    public DomainInfo(String _host, String _healthPath) {
        host = _host;
        if (_healthPath != null)
            healthPath = _healthPath;
    }

    public String getTestUrl() {
        String path = healthPath;
        if (path.startsWith("/"))
            path = path.substring(1);
        return host + path;
    }
}
