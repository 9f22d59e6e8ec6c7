package com.evtedex.transfer.model;

import java.io.Serializable;

/**
 * A bank the user may wire from, with a page of notes on how to wire from it.
 */
public class WireBankNote implements Serializable {
    public String name;
    public String desc;
    public String path;
}
