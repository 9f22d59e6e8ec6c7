/*
 * Feeds LogMonitorUtil.getNetType different active networks through Robolectric's
 * ConnectivityManager shadow and checks the label it returns for each. network builds a
 * NetworkInfo whose detailed state, state and connected flag all follow one boolean, so a case
 * differs only in type, subtype and connection.
 */
package com.evtedex.commonlib.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The network type every error and self-inspection report carries. */
@RunWith(RobolectricTestRunner.class)
public class LogMonitorUtilTest {

    private static NetworkInfo network(int type, int subType, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void reportsNameTheConnectionAndNoConnectionWinsOverItsType() {
        Context context = RuntimeEnvironment.getApplication();
        // The same ConnectivityManager is used for every case, so each setActiveNetworkInfo
        // replaces the network before it.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, true));
        assertEquals("wifi", LogMonitorUtil.getNetType(context));
        // A mobile network is named by its subtype: LTE gives 4g.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        assertEquals("4g", LogMonitorUtil.getNetType(context));
        // HSPA gives 3g.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true));
        assertEquals("3g", LogMonitorUtil.getNetType(context));
        // A connected network that is neither wifi nor mobile, here Ethernet, gives the exact
        // string unknow.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, 0, true));
        assertEquals("unknow", LogMonitorUtil.getNetType(context));
        // A disconnected wifi network gives no: the missing connection decides the label before
        // the wifi type is looked at.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, false));
        assertEquals("no", LogMonitorUtil.getNetType(context));
    }
}
