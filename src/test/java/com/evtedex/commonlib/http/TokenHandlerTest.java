/*
 * Runs the token refresh path against the StandInServer. A user whose server session has expired
 * calls ApiWrapper's info request; one test checks that a single TOKEN_LOGIN refresh brings the
 * new token and the answer, the other that a rejected refresh ends in a ResponseError and a
 * logout. expiredSession prepares the AccountManager and server state that both tests start from.
 */
package com.evtedex.commonlib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.constant.URLConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TokenHandlerTest {

    /** The app holds the user and login token, but the server no longer knows its session. */
    private StandInState.User expiredSession(StandInServer server) {
        // Creates the user, opens a session for it and then expires it, so the app still holds a
        // token the server no longer accepts.
        StandInState.User user = server.state.user("demo@example.com");
        server.state.openSession(user);
        server.state.expireSessions(user.username);
        UserInfo info = new UserInfo();
        info.userName = user.username;
        // The user info and token go through the same updater calls a login uses, so
        // AccountManager sees a logged-in user.
        AccountManager.getUpdater().setUserInfo(info);
        AccountManager.getUpdater().updateToken(user.token);
        return user;
    }

    @Test
    public void expiredSessionIsRefreshedOnceAndTheRequestSucceeds() throws Exception {
        StandInServer server = StandIn.start();
        StandInState.User user = expiredSession(server);
        // The old token is copied now because the server's user record later holds the new one, as
        // the last two assertions show.
        String oldToken = user.token;
        // Earlier TOKEN_LOGIN requests are counted so the check below asks for exactly one more,
        // whatever ran before on this server.
        int refreshesBefore = server.received(URLConstant.TOKEN_LOGIN).size();

        AtomicReference<UserInfo> answer = new AtomicReference<>();
        // Errors are ignored here; the wait below only ends once a value arrives.
        ApiWrapper.getInstance().info().subscribe(answer::set, e -> { });
        StandIn.waitFor(() -> answer.get() != null);

        assertEquals("5TB10001", answer.get().accountNumber);
        // Exactly one refresh: a second one would push the count above refreshesBefore + 1.
        assertEquals(refreshesBefore + 1, server.received(URLConstant.TOKEN_LOGIN).size());
        assertNotEquals(oldToken, AccountManager.getIns().getToken());
        assertEquals(user.token, AccountManager.getIns().getToken());
    }

    @Test
    public void failedRefreshFailsTheRequestAndLogsOut() throws Exception {
        StandInServer server = StandIn.start();
        expiredSession(server);
        // Overwrites the stored token with one the server does not know, so the refresh request is
        // rejected.
        AccountManager.getUpdater().updateToken("not-the-token");

        AtomicReference<Throwable> error = new AtomicReference<>();
        ApiWrapper.getInstance().info().subscribe(i -> { }, error::set);
        StandIn.waitFor(() -> error.get() != null);
        // The logout is waited for on its own, apart from the error reaching the subscriber.
        StandIn.waitFor(() -> !AccountManager.getIns().isLogin());

        assertTrue(error.get() instanceof ResponseError);
        // The logout also reaches the server as a LOGOUT request.
        assertFalse(server.received(URLConstant.LOGOUT).isEmpty());
    }
}
