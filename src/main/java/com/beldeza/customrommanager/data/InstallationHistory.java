/*
 * A shared map from path to timestamp, kept in insertion order. record moves a path to the end, so
 * the first entry is always the least recently sent. The map is saved as a JSON object string in
 * the default preferences. load must run before record or setMaxEntries, because save uses the
 * preferences that load sets.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * When each zip was last sent to the recovery, kept while the history is enabled, for at most
 * the set number of zips (the oldest go first). It is kept in the app's preferences across starts.
 */
public class InstallationHistory {
    private static final InstallationHistory instance = new InstallationHistory();
    private static final String KEY = "installation_history";

    /**
     * Insertion order here is the recency order that trim relies on.
     */
    private final Map<String, Long> timestamps = new LinkedHashMap<>();
    private boolean enabled = true;
    private int maxEntries = 50;

    private SharedPreferences prefs;

    public static InstallationHistory getInstance() {
        return instance;
    }

    /**
     * Reads the settings' switch and size, and the history that an earlier start kept.
     */
    public synchronized void load(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        enabled = prefs.getBoolean("installation_manager_enabled", true);
        maxEntries = prefs.getInt("installation_manager_count", 50);
        timestamps.clear();
        try {
            JSONObject saved = new JSONObject(prefs.getString(KEY, "{}"));
            for (Iterator<String> paths = saved.keys(); paths.hasNext(); ) {
                String path = paths.next();
                timestamps.put(path, saved.getLong(path));
            }
        } catch (JSONException e) {
            // A malformed saved value leaves an empty history rather than a partial one.
            timestamps.clear();
        }
    }

    private void save() {
        prefs.edit().putString(KEY, new JSONObject(timestamps).toString()).apply();
    }

    public synchronized void setEnabled(boolean enabled) {
        // Only stops new records; existing entries stay and getTimestamp still returns them.
        this.enabled = enabled;
    }

    public synchronized void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
        trim();
        save();
    }

    private void trim() {
        Iterator<String> oldest = timestamps.keySet().iterator();
        // Removes from the front, the oldest end: with 52 entries and maxEntries 50, the first two
        // inserted go. A limit of 0 or less empties the map.
        while (timestamps.size() > maxEntries && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
    }

    public synchronized void record(String path, long timestamp) {
        if (!enabled)
            return;
        // put on an existing key keeps its old position in a LinkedHashMap, so the remove is what
        // moves the path to the newest end.
        timestamps.remove(path);
        timestamps.put(path, timestamp);
        trim();
        save();
    }

    /**
     * 0 for a zip never sent.
     */
    public synchronized long getTimestamp(String path) {
        Long timestamp = timestamps.get(path);
        return timestamp == null ? 0 : timestamp;
    }
}
