package com.evtedex.monitor.net;

import com.evtedex.commonlib.manager.LogMonitor;
import com.evtedex.commonlib.model.monitor.ErrorBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's error and log reports (LogMonitor), uploaded to the monitor endpoint; a report that
 * could not be sent is kept and sent again by checkLocalMonitor.
 */
public class NetLogMonitor implements LogMonitor {

    private final Gson gson = new Gson();
    private final List<String> unsent = new ArrayList<>();

    @Override
    public void checkLocalMonitor() {
        List<String> kept;
        synchronized (unsent) {
            kept = new ArrayList<>(unsent);
            unsent.clear();
        }
        for (String content : kept) {
            upload(content);
        }
    }

    @Override
    public void sendMonitor(ErrorBean error) {
        upload(gson.toJson(error));
    }

    @Override
    public void sendLog(String msg, String tag) {
        upload(tag + ": " + msg);
    }

    private void upload(String content) {
        MonitorNetManager.getIns().monitor(content).subscribe(result -> {
        }, e -> {
            synchronized (unsent) {
                unsent.add(content);
            }
        });
    }
}
