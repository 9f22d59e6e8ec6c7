package com.evtedex.monitor.net;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.utils.SharePreferenceUtils;
import com.evtedex.standin.HybridRoutes;
import com.evtedex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * J53: a monitor upload reaches the server with its content intact.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorNetManagerTest {

    @Test
    public void monitorUploadReachesTheServer() throws Exception {
        StandInServer server = StandIn.start();
        HybridRoutes.install(server);
        // StandIn points the api host at the stand-in; the monitor host (mapi) of the active line
        // is set here the same way the app stores it.
        SharePreferenceUtils.setString("domain_active_mapi_host", server.url(), RuntimeEnvironment.getApplication());
        HybridRoutes.MONITORED.clear();
        MonitorNetManager.getIns().clearData();

        MonitorNetManager.getIns().monitor(" {\"type\":\"FlutterError\",\"msg\":[\"a & b\"]} ").subscribe(r -> { }, e -> { });
        StandIn.waitFor(() -> !HybridRoutes.MONITORED.isEmpty());

        assertEquals("2", HybridRoutes.MONITORED.get(0).type);
        assertEquals("{\"type\":\"FlutterError\",\"msg\":[\"a & b\"]}", HybridRoutes.MONITORED.get(0).content);
    }
}
