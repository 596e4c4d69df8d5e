/*
 * Stores each key's list as one newline-joined string in a SharedPreferences file named after the
 * section. A call chain starts with forContext, which makes a fresh request; section and key must
 * then be set before getBoolean, save, write or load act on it. The shared instance only serves as
 * the factory for these requests.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps lists of strings (storage paths, excluded names) in a preferences file per section, one
 * entry per key.
 */
public class CacheWriter {
    private static final CacheWriter instance = new CacheWriter();

    private Context context;
    private String section;
    private String key;

    public static CacheWriter getInstance() {
        return instance;
    }

    /**
     * Starts a request of its own, so that screens and background searches using the cache at
     * the same time do not mix their sections and keys.
     */
    public CacheWriter forContext(Context context) {
        CacheWriter request = new CacheWriter();
        request.context = context;
        return request;
    }

    public CacheWriter section(String section) {
        this.section = section;
        return this;
    }

    public CacheWriter key(String key) {
        this.key = key;
        return this;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(section, Context.MODE_PRIVATE);
    }

    /**
     * True once a list has been saved under the key.
     */
    public boolean getBoolean() {
        return prefs().contains(key);
    }

    public void save(List<String> list) {
        // An entry that contains a newline comes back as two entries. An empty list stores "",
        // which load reads as no entries while getBoolean still reports true.
        prefs().edit().putString(key, TextUtils.join("\n", list)).apply();
    }

    /**
     * Adds the entries to those saved under the key.
     */
    public void write(List<String> list) {
        // Reads, appends and writes back, so entries already saved are kept and duplicates are not
        // removed.
        List<String> saved = new ArrayList<>();
        load(saved);
        saved.addAll(list);
        save(saved);
    }

    /**
     * Adds the saved entries to the list.
     */
    public void load(List<String> list) {
        String saved = prefs().getString(key, "");
        // Needed because splitting "" would give one empty entry.
        if (!saved.isEmpty())
            list.addAll(Arrays.asList(saved.split("\n")));
    }
}
