/*
 * Stores a list of strings as a String Set under one or more keys in a private SharedPreferences
 * file, using a chained builder style. Callers start with create(), then set context(), file() and
 * either key() or keys() before any read or write. The first operation opens the preferences
 * through getPreferences() and caches them in prefs for all later calls. Writes first remove the
 * key and then put the new set, each through apply(), so no value in memory ever carries both old
 * and new items. Sets built from lists are LinkedHashSets, so duplicates are dropped and list
 * order is kept.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beldeza.customrommanager.constants.AppConfig;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A wrapper class to handle stuff related to the SharedPreference(String Set)
 */
public class PrefSetStore {
    private Context context;

    private String fileName;
    private String key;
    private String[] keys;

    /**
     * Opened once and then reused, so calling context() or file() after the first operation does
     * not change the file used.
     */
    private SharedPreferences prefs;

    private final String tag = PrefSetStore.class.getSimpleName();

    private boolean isValid() {
        if (context == null) {
            if (AppConfig.debug) Log.e("CustomROMManager", tag + ": Context is null. Bail out!");
            return false;
        }

        if (fileName == null) {
            if (AppConfig.debug) Log.e("CustomROMManager", tag + ": Filename is null. Bail out!");
            return false;
        }

        // Exactly one of key and keys must be set; the single-key and multi-key methods each read
        // only their own field.
        if (key == null && keys == null) {
            if (AppConfig.debug) Log.e("CustomROMManager", tag + ": Key is/are null. Bail out!");
            return false;
        }

        if (key != null && keys != null) {
            if (AppConfig.debug) Log.e("CustomROMManager", tag + ": Both key and keys are not null. Bail out!");
            return false;
        }

        return true;
    }

    private SharedPreferences getPreferences() {
        if (!isValid()) {
            return null;
        }

        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Nothing is checked here; validation happens when the first operation opens the preferences.
     */
    public static PrefSetStore create() {
        return new PrefSetStore();
    }

    public PrefSetStore replace(List<String> arrayList) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        prefs.edit().remove(key).apply();
        // Duplicates collapse to their first occurrence, e.g. [a, b, a] is stored as {a, b}.
        Set<String> set = new LinkedHashSet<>(arrayList);
        prefs.edit().putStringSet(key, set).apply();
        return this;
    }

    /**
     * Like replace, but can work on multiple SharedPreference keys. Instead of using a key, use keys.
     * It will replace each key, so the number of SharedPreference write and read would be same as
     * that of regular replace function.
     */
    PrefSetStore replaceForKeys(List<String> arrayList) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        // One editor gathers every removal and is applied, then the same editor gathers the puts
        // and is applied again.
        SharedPreferences.Editor editor = prefs.edit();
        // Iterates keys, so this needs keys() to have been set rather than key().
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
        Set<String> set = new LinkedHashSet<>(arrayList);
        for (String key : keys) {
            editor.putStringSet(key, set);
        }
        editor.apply();

        return this;
    }

    /**
     * Works on two keys only, subtracts all the items in the ArrayList under key1 from the
     * ArrayList under key2 and saves the result in the ArrayList under key2.
     */
    public PrefSetStore subtractKeys() {
        if (prefs == null) {
            prefs = getPreferences();
        }

        // Needs at least two keys; any beyond the first two are ignored.
        if (keys == null) return this;
        if (keys.length < 2) return this;

        Set<String> set0 = prefs.getStringSet(keys[0], null);
        Set<String> set1 = prefs.getStringSet(keys[1], null);

        // If either key has no stored set, nothing changes.
        if (set0 == null || set1 == null) return this;

        // Example: keys[0] = {a, b} and keys[1] = {b, c} leave keys[1] as {c}; keys[0] is not
        // touched.
        for (String str : set0) {
            set1.remove(str);
        }

        prefs.edit().remove(keys[1]).apply();
        prefs.edit().putStringSet(keys[1], set1).apply();
        return this;
    }

    public PrefSetStore clear() {
        if (prefs == null) {
            prefs = getPreferences();
        }

        // Removes only the single key; keys set through keys() are not cleared.
        prefs.edit().remove(key).apply();
        return this;
    }

    public PrefSetStore key(String key) {
        this.key = key;
        return this;
    }

    public PrefSetStore keys(String[] keys) {
        this.keys = keys;
        return this;
    }

    public PrefSetStore readInto(List<String> arrayList) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        // A missing key reads as an empty set, so the list is left unchanged.
        Set<String> set = prefs.getStringSet(key, null);

        if (set == null)
            set = new LinkedHashSet<>();

        // Adds to the list rather than replacing its contents.
        arrayList.addAll(set);
        if (AppConfig.debug) Log.d("CustomROMManager", tag + ": New arrayList size " + arrayList.size() + " set size " + set.size() + " file is " + fileName);
        return this;
    }

    public PrefSetStore file(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public boolean exists() {
        if(prefs == null) {
            prefs = getPreferences();
        }
        // Returns false instead of failing when the settings are invalid and no preferences could
        // be opened.
        return prefs != null && prefs.contains(key);
    }

    public boolean contains(String item) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        Set<String> set = prefs.getStringSet(key, null);

        // A key with no stored set counts as not containing the item.
        return set != null && set.contains(item);
    }

    public PrefSetStore removeItems(String... items) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        Log.d("CustomROMManager", "Removing");

        Set<String> set = prefs.getStringSet(key, null);

        // Nothing stored means nothing to remove, and no write happens.
        if (set == null) {
            return this;
        }

        for (String item : items) {
            set.remove(item);
        }

        prefs.edit().remove(key).apply();
        prefs.edit().putStringSet(key, set).apply();

        return this;
    }

    public PrefSetStore append(List<String> arrayList) {
        if (prefs == null) {
            prefs = getPreferences();
        }

        Set<String> set = prefs.getStringSet(key, null);
        if (set == null)
            set = new LinkedHashSet<>();

        if (AppConfig.debug) Log.d("CustomROMManager", tag + ": Input arrayList size " + arrayList.size() + " set size " + set.size() + " file is " + fileName);
        // Forms the union; e.g. stored {a} plus [a, b] becomes {a, b}.
        set.addAll(arrayList);
        if (AppConfig.debug) Log.d("CustomROMManager", tag + ": Input arrayList size " + arrayList.size() + " set size " + set.size() + " file is " + fileName);
        prefs.edit().remove(key).apply();
        prefs.edit().putStringSet(key, set).apply();
        return this;
    }

    public PrefSetStore context(Context context) {
        this.context = context;
        return this;
    }


}
