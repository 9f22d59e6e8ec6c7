package com.telbenex.useraccount;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.utils.CookieUtility;
import com.evtedex.standin.AccountRoutes;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.google.gson.Gson;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Test side of the account jobs: the seeded user logged in to the stand-in with the account routes.
 */
final class AccountSession {

    static final String USER = "demo@example.com";

    private AccountSession() {
    }

    static StandInServer loggedIn() throws Exception {
        StandInServer server = StandIn.start();
        AccountRoutes.install(server);
        StandInState.User user = server.state.user(USER);
        String session = server.state.openSession(user);
        HttpUrl url = HttpUrl.get(server.url());
        CookieUtility.getInstance().saveCookies(url, Collections.singletonList(
                Cookie.parse(url, StandInServer.SESSION_COOKIE + "=" + session + "; Path=/")));
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(user.info, UserInfo.class));
        return server;
    }
}
