package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * 多腿期权的简要行情
 */
public class MultiOptionTinyInfo implements Serializable {

    /**
     * Merges a pushed quote into this info. The base info carries no pushed fields, so there is
     * nothing to merge here.
     */
    public void updateByMarketInfo(FastMultiOptionTinyInfo subScribeInfo) {
    }
}
