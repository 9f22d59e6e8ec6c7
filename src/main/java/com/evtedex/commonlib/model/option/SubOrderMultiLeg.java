package com.evtedex.commonlib.model.option;

import java.io.Serializable;

/**
 * One leg of a multi-leg order.
 */
public class SubOrderMultiLeg implements Serializable {
    public String symbol;
    public String symbolName;
    public String entrustBs;
}
