package com.evtedex.commonlib.interfaces;

/**
 * Supplied by the host app in SDK mode: renews the host session.
 */
public interface SessionRefreshCallBack {

    /**
     * @return the new session id, or empty when it could not be renewed
     */
    String onRefreshCallBack();
}
