package com.evtedex.commonlib.repo.config;

import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.model.smart.SmartConfig;

/**
 * The business config (BbEnv smart config), loaded once and then kept.
 */
public interface IBizConfigRepo {
    /**
     * Calls back with the config once it is loaded; with null when loading fails.
     */
    void getBizConfig(BI.ICallback<SmartConfig> callback);
}
