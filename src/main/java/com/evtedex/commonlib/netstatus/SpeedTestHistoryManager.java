package com.evtedex.commonlib.netstatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest speed test delays (ms) of each line, by line id, for this process.
 */
public class SpeedTestHistoryManager {

    private static final int MAX_PER_LINE = 5;

    private static final SpeedTestHistoryManager INSTANCE = new SpeedTestHistoryManager();

    private final Map<String, LinkedList<Long>> history = new HashMap<>();

    public static SpeedTestHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String lineId, long delayMs) {
        LinkedList<Long> list = history.get(lineId);
        if (list == null) {
            list = new LinkedList<>();
            history.put(lineId, list);
        }
        list.add(delayMs);
        if (list.size() > MAX_PER_LINE) {
            list.removeFirst();
        }
    }

    /**
     * A copy: line id to its delays, oldest first.
     */
    public synchronized Map<String, List<Long>> getAllHistory() {
        Map<String, List<Long>> copy = new HashMap<>();
        for (Map.Entry<String, LinkedList<Long>> entry : history.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
