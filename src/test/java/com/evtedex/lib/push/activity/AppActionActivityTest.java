package com.evtedex.lib.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.login.activity.AppStartActivity;
import com.evtedex.standin.StandInServer;
import com.evtedex.transfer.activity.begin.TransferActivity;
import com.telbenex.useraccount.account.net.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A deep link through the trampoline reaches its screen or its server-scheme handler. */
@RunWith(RobolectricTestRunner.class)
public class AppActionActivityTest {

    /**
     * Builds the trampoline through setup and returns the intent it started, or null when it
     * started none.
     */
    private static Intent startedBy(Uri link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        Activity trampoline = Robolectric.buildActivity(AppActionActivity.class, intent).setup().get();
        return shadowOf(trampoline).getNextStartedActivity();
    }

    @Test
    public void beforeTheMainScreenTheLinkGoesThroughTheLauncher() throws Exception {
        StandIn.start();
        // The flag is static, so it is set explicitly so the route does not depend on what an
        // earlier test left in it.
        BbEnv.isMainOnCreated = false;
        Intent next = startedBy(Uri.parse(SchemeDispatcher.TRANSFER_SELECT_TYPE));
        assertEquals(AppStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SchemeDispatcher.TRANSFER_SELECT_TYPE, next.getDataString());
    }

    @Test
    public void withTheMainScreenUpTheLinkOpensItsScreenOrRunsItsHandler() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.logIn(server, "demo@example.com");
        // Opening APP_MAIN as a logged-in user brings the main screen up, which switches links to
        // the direct route.
        StandIn.open(null, SchemeDispatcher.APP_MAIN, null);

        Intent next = startedBy(Uri.parse(SchemeDispatcher.TRANSFER_SELECT_TYPE));
        assertEquals(TransferActivity.class.getName(), next.getComponent().getClassName());

        // a server scheme is no page: its handler asks the server whether a PDT reset is possible
        int checksBefore = server.received(AccountApi.PDT_CHECK).size();
        startedBy(Uri.parse(BbEnv.getMainScheme() + "://removePDT"));
        StandIn.waitFor(() -> server.received(AccountApi.PDT_CHECK).size() == checksBefore + 1);
    }
}
