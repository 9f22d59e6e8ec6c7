package com.telbenex.useraccount;

import com.evtedex.anno.StandIn;
import com.evtedex.standin.AccountRoutes;
import com.evtedex.standin.StandInServer;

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
        StandIn.logIn(server, USER);
        return server;
    }
}
