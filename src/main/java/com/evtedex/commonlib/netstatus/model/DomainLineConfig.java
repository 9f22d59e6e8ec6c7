package com.evtedex.commonlib.netstatus.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Line config as read from hostConfig.json, the SP cache or the remote bizConfig "lines" value.
 * Hosts are bare host names; getApiHost/getMapiHost give them as base URLs "https://host/".
 */
public class DomainLineConfig {

    public String app;
    public String version;
    public String defaultLineId;
    public List<LineConfig> lines;

    public static class LineConfig {
        public String lineId;
        public String displayName;
        public int displayOrder;
        public int priority;
        public boolean enabled;
        public String rootDomain;
        public Hosts hosts;

        public String getApiHost() {
            return hosts == null ? null : toUrl(hosts.api);
        }

        public String getMapiHost() {
            return hosts == null ? null : toUrl(hosts.mapi);
        }

        private static String toUrl(String host) {
            if (TextUtils.isEmpty(host)) return null;
            return "https://" + host + "/";
        }

        public static class Hosts {
            public String api;
            public String mapi;
        }
    }
}
