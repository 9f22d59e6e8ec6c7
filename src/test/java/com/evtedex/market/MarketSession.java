package com.evtedex.market;

import com.evtedex.anno.StandIn;
import com.evtedex.standin.StandInServer;

/**
 * Test side of the market jobs: the seeded user logged in to the stand-in.
 */
final class MarketSession {

    static final String USER = "demo@example.com";

    private MarketSession() {
    }

    static StandInServer loggedIn() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, USER);
        return server;
    }
}
