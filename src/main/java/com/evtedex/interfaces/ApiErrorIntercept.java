package com.evtedex.interfaces;

/**
 * Gets the first look at a failed request; true means it was handled.
 */
public interface ApiErrorIntercept {
    boolean intercept(Throwable throwable);
}
