package com.evtedex.market.model;

import java.io.Serializable;

/**
 * Answer to turning unsettled-funds trading on: whether it was turned on, and the message to show.
 */
public class GFVRespModel implements Serializable {

    public boolean openSuccess;
    public String gfvMessage;
}
