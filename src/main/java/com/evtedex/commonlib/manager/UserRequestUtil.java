package com.evtedex.commonlib.manager;

import com.evtedex.commonlib.http.ApiWrapper;

/**
 * Refreshes the stored user info from the server.
 */
public class UserRequestUtil {

    /**
     * Fire and forget: a fetched user info goes to AccountManager; failures keep the old one.
     */
    public static void getUserInfo() {
        ApiWrapper.getInstance().info()
                .subscribe(userInfo -> AccountManager.getUpdater().setUserInfo(userInfo), throwable -> {
                });
    }
}
