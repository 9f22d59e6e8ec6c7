/*
 * Covers DomainConfigManager's line choice and NetworkSelfInspect's report, both against the
 * StandInServer. A connectivity broadcast makes the manager fetch the line config, probe the lines
 * and keep the one that answers. reportInspect posts a networkDiagnosticFailure report that the
 * server keeps in state.oopsReports.
 */
package com.evtedex.commonlib.netstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainLinesTest {

    @Test
    public void networkRecoveryFetchesTheLinesAndPicksTheReachableOne() throws Exception {
        StandInServer server = StandIn.start();
        UserInfo info = new UserInfo();
        info.userName = "demo@example.com";
        AccountManager.getUpdater().setUserInfo(info);
        DomainConfigManager manager = DomainConfigManager.getInstance();

        // the registered receiver hears that the network is back
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The line switch is asynchronous, so the test waits for line_backup to become active
        // before reading the rest.
        StandIn.waitFor(() -> "line_backup".equals(manager.getActiveLineId()));

        // the default line (127.0.0.2) does not answer; the backup line on this machine does
        assertEquals("2", manager.getConfigVersion());
        // The active API host is the backup line's address with a trailing slash.
        assertEquals("https://127.0.0.1/", manager.getActiveApiHost());
        // Both the config fetch and at least one probe at PROBE_PATH reached the server.
        assertFalse(server.received("api/v2/config/bizConfig").isEmpty());
        assertFalse(server.received(DomainConfigManager.PROBE_PATH).isEmpty());
    }

    @Test
    public void selfInspectionReportsTheActiveLine() throws Exception {
        StandInServer server = StandIn.start();
        // Reports are counted first so the new one is found by index, past any stored earlier.
        int before = server.state.oopsReports.size();

        NetworkSelfInspect.reportInspect("{\"step\":\"probe\"}");
        StandIn.waitFor(() -> server.state.oopsReports.size() > before);

        // The report at index before is the first one this call added.
        JsonObject report = server.state.oopsReports.get(before).getAsJsonObject();
        assertEquals("networkDiagnosticFailure", report.get("api").getAsString());
        // msg is an array whose first element holds the mode, the current hosts and the diagnostic
        // info.
        JsonObject msg = report.getAsJsonArray("msg").get(0).getAsJsonObject();
        assertEquals("auto", msg.get("mode").getAsString());
        // The reported API host is the server's own URL.
        assertEquals(server.url(), msg.getAsJsonObject("currentHosts").get("api").getAsString());
        assertTrue(msg.has("diagnosticInfo"));
    }
}
