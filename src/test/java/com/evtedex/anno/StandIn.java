package com.evtedex.anno;

import android.os.Looper;

import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.standin.ScreensRoutes;
import com.evtedex.standin.StandInServer;

import java.time.Duration;

import ly.count.android.sdk.Oops;
import ly.count.android.sdk.RemoteConfigX;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the backend stand-in: starts it and points the running app at it by the app's own
 * settings (the automatic line with this host active, and the JMS host).
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        DeURLConstant.JMSHost = server.url();
        RemoteConfigX.serverUrl = server.url() + "countly/remote-config";
        Oops.serverUrl = server.url() + "countly/oops";
        ScreensRoutes.publishUpdateConfig();
        DomainConfigManager.getInstance().setSelectMode(DomainConfigManager.MODE_AUTO);
        DomainConfigManager.getInstance().setActiveHost(server.url());
        // the account state outlives one test's Application in this JVM
        AccountManager.getUpdater().logout();
        return server;
    }

    /** Runs the main looper, letting background work land, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
