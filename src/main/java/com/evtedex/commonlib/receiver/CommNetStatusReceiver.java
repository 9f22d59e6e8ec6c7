/*
 * Reacts to connectivity-change broadcasts for a logged-in user: when an active network is
 * available it asks the websocket manager to reconnect and tells the domain health scheduler that
 * the network recovered and then changed; otherwise it disconnects the websocket.
 */
package com.evtedex.commonlib.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.netstatus.DomainHealthScheduler;
import com.evtedex.commonlib.webstocket.WebSocketManager;

public class CommNetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Application apt = BbEnv.getApplication();
            // Nothing happens without an application instance and a login, so a logged-out user
            // never triggers websocket reconnects or domain checks.
            if (apt != null && AccountManager.getIns().isLogin()) {
                ConnectivityManager connectivityManager = (ConnectivityManager) apt.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                //判断有链接的情况下就直接连接websocket
                if (info != null && info.isAvailable()) {
                    WebSocketManager.getInstance().retryToConnect();
                    DomainHealthScheduler.getInstance().onNetworkRecovered();
                    DomainHealthScheduler.getInstance().onNetworkChanged();
                } else {
                    // A null active network and an unavailable one both count as offline.
                    WebSocketManager.getInstance().disConnect("no net");
                }
            }
        }
    }
}
