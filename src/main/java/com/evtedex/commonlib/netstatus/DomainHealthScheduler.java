package com.evtedex.commonlib.netstatus;

import com.evtedex.commonlib.netstatus.model.DomainLineConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.schedulers.Schedulers;

/**
 * Re-checks the lines when the network comes back or changes: refreshes the remote line config
 * (on recovery) and, in auto mode, selects the fastest line again. One check runs at a time.
 */
public class DomainHealthScheduler {

    private static final DomainHealthScheduler INSTANCE = new DomainHealthScheduler();

    private final AtomicBoolean running = new AtomicBoolean(false);

    public static DomainHealthScheduler getInstance() {
        return INSTANCE;
    }

    public void onNetworkRecovered() {
        check(true);
    }

    public void onNetworkChanged() {
        check(false);
    }

    private void check(boolean refreshConfig) {
        if (!running.compareAndSet(false, true)) return;
        Schedulers.io().scheduleDirect(() -> {
            try {
                DomainConfigManager manager = DomainConfigManager.getInstance();
                if (refreshConfig) {
                    manager.fetchRemoteConfig();
                }
                if (DomainConfigManager.MODE_AUTO.equals(manager.getSelectMode())) {
                    long start = System.currentTimeMillis();
                    DomainLineConfig.LineConfig line = manager.autoSelectLine(true);
                    if (line != null) {
                        SpeedTestHistoryManager.getInstance().record(line.lineId, System.currentTimeMillis() - start);
                        manager.setActiveHost(line.getApiHost());
                    }
                }
            } finally {
                running.set(false);
            }
        });
    }
}
