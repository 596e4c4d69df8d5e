package com.beldeza.customrommanager.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * When each zip was last sent to the recovery, kept while the history is enabled, for at most
 * the set number of zips (the oldest go first).
 */
public class InstallationHistory {
    private static final InstallationHistory instance = new InstallationHistory();

    private final Map<String, Long> timestamps = new LinkedHashMap<>();
    private boolean enabled = true;
    private int maxEntries = 50;

    public static InstallationHistory getInstance() {
        return instance;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
        trim();
    }

    private void trim() {
        Iterator<String> oldest = timestamps.keySet().iterator();
        while (timestamps.size() > maxEntries && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
    }

    public synchronized void record(String path, long timestamp) {
        if (!enabled)
            return;
        timestamps.remove(path);
        timestamps.put(path, timestamp);
        trim();
    }

    /**
     * 0 for a zip never sent.
     */
    public synchronized long getTimestamp(String path) {
        Long timestamp = timestamps.get(path);
        return timestamp == null ? 0 : timestamp;
    }
}
