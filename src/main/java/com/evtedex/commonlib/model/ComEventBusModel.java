package com.evtedex.commonlib.model;

/**
 * App-wide RxBus event; tag says what happened (e.g. 31 after a token refresh).
 */
public class ComEventBusModel {
    public int tag;

    public ComEventBusModel(int tag) {
        this.tag = tag;
    }
}
