package com.evtedex.commonlib.manager;

import com.evtedex.commonlib.interfaces.SessionRefreshCallBack;

/**
 * SDK (to-business) mode: holds the host app's session refresh callback; null outside SDK mode.
 */
public class TobManager {

    private static final TobManager INSTANCE = new TobManager();

    private volatile SessionRefreshCallBack sessionRefreshCallBack;

    public static TobManager getIns() {
        return INSTANCE;
    }

    public SessionRefreshCallBack getSessionRefreshCallBack() {
        return sessionRefreshCallBack;
    }

    public void setSessionRefreshCallBack(SessionRefreshCallBack callBack) {
        this.sessionRefreshCallBack = callBack;
    }
}
