// Part of the backend stand-in (see StandInServer): token refresh, user info and logout.
package com.evtedex.standin;

import com.evtedex.standin.StandInServer.Refusal;

import java.util.Collections;

final class SessionRoutes {

    private SessionRoutes() {
    }

    static void install(StandInServer server) {
        StandInState state = server.state;
        // tokenLogin_Call: a valid stored token opens a new session and is replaced.
        server.route("api/v2/security/token", call -> {
            StandInState.User user = state.user(call.param("username"));
            if (user == null || user.token == null || !user.token.equals(call.param("token"))) {
                throw new Refusal("JS00025", "Login expired, please log in again");
            }
            call.setCookie(StandInServer.SESSION_COOKIE, state.openSession(user));
            return Collections.singletonMap("token", user.token);
        });
        server.route("api/v2/account/info", call -> state.info(call.requireUser()));
        server.route("api/v2/security/logout", call -> {
            if (call.user != null) {
                state.expireSessions(call.user);
            }
            call.setCookie(StandInServer.SESSION_COOKIE, "");
            return null;
        });
    }
}
