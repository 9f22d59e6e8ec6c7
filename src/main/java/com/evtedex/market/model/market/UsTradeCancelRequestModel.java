package com.evtedex.market.model.market;

import java.io.Serializable;

/**
 * Asks to cancel an order by its entrust number.
 */
public class UsTradeCancelRequestModel implements Serializable {

    public String entrustNumber;
    public String stockType;
}
