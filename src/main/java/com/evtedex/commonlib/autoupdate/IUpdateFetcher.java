package com.evtedex.commonlib.autoupdate;

import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.VersionInfo;

/**
 * Source of the version config; calls back with null when there is none.
 */
public interface IUpdateFetcher {
    void fetch(BI.ICallback<VersionInfo> callback);
}
