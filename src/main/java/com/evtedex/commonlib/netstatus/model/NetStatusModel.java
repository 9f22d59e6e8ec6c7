/*
 * Base type for network status results, carrying only a failure flag for subclasses.
 */
package com.evtedex.commonlib.netstatus.model;

public abstract class NetStatusModel {

    private boolean failure;

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }
}
