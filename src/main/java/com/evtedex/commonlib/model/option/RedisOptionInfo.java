package com.evtedex.commonlib.model.option;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Option details from the server's second-level cache, without live quotes.
 */
public class RedisOptionInfo implements Serializable {
    /**
     * CALL or PUT.
     */
    public String type;
    public BigDecimal lastPriceTheo;
    public BigDecimal preCloseTheo;
}
