package com.evtedex.market.model;

import java.io.Serializable;

/**
 * The account's unsettled-funds state: whether it trades with unsettled funds, and its count of
 * good-faith violations.
 */
public class UnSelectEnableRespModel implements Serializable {

    public boolean unsettleEnable;
    public int gfvCount;
}
