package com.evtedex.commonlib.manager;

import com.evtedex.commonlib.interfaces.IPush;

/**
 * Holds the push implementation the app installs; null when the app has none.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile IPush push;

    public static PushManager getIns() {
        return INSTANCE;
    }

    public IPush getPush() {
        return push;
    }

    public void setPush(IPush push) {
        this.push = push;
    }
}
