package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * Paid market-data service state of the user.
 */
public class ChargedService implements Serializable {
    /**
     * -1 not subscribed, 0 expired, anything else subscribed.
     */
    public int status;
}
