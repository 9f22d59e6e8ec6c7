package com.evtedex.commonlib.model.account;

import java.io.Serializable;

/**
 * The user's trade settings.
 */
public class ModifySetting implements Serializable {
    /**
     * Orders default to extended hours.
     */
    public boolean defaultAllowExtHourFill;
}
