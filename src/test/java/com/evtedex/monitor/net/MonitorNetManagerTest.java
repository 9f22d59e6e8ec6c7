/*
 * Robolectric test that an error report sent through LogMonitorUtil arrives at the server
 * unchanged. The server is started with the hybrid routes installed, and the static MONITORED list
 * and the manager's data are cleared. An error is sent, the test waits for the first recorded
 * report, and its type and JSON content are checked.
 */
package com.evtedex.monitor.net;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.model.monitor.ErrorBean;
import com.evtedex.commonlib.monitor.LogMonitorUtil;
import com.evtedex.standin.HybridRoutes;
import com.evtedex.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * An error report reaches the server with its content intact.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorNetManagerTest {

    @Test
    public void anErrorReportReachesTheServer() throws Exception {
        StandInServer server = StandIn.start();
        HybridRoutes.install(server);
        // MONITORED is a static list, so it is emptied first; otherwise index 0 could be a report
        // from an earlier test.
        HybridRoutes.MONITORED.clear();
        MonitorNetManager.getIns().clearData();

        // an error report as the app's code sends it, through the installed LogMonitor
        LogMonitorUtil.sendError("api/v2/market/list", "FlutterError", "a & b");
        // Sending is asynchronous, so the test polls until the route has recorded a report.
        StandIn.waitFor(() -> !HybridRoutes.MONITORED.isEmpty());

        assertEquals("2", HybridRoutes.MONITORED.get(0).type);
        // The report's content is the error as JSON. Decoding it back to an ErrorBean checks the
        // type and a msg list whose single item must still be "a & b", ampersand included.
        ErrorBean sent = new Gson().fromJson(HybridRoutes.MONITORED.get(0).content, ErrorBean.class);
        assertEquals("FlutterError", sent.type);
        assertEquals(Collections.singletonList("a & b"), sent.msg);
    }
}
