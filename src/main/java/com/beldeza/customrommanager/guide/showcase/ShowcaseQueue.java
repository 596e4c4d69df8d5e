/*
 * Shared queue of hints for the whole app. Callers clear it and add items, then call show with a
 * key. The first time a key is seen, the hints are shown one at a time, each opened by the
 * previous sheet's button.
 */
package com.beldeza.customrommanager.guide.showcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows hints one after the other, once per key.
 */
public class ShowcaseQueue {
    private static final ShowcaseQueue instance = new ShowcaseQueue();

    /**
     * One list shared across all screens, so callers clear it before queuing the hints of a new
     * screen.
     */
    private final List<ShowcaseItem> items = new ArrayList<>();

    public static ShowcaseQueue getInstance() {
        return instance;
    }

    public void clear() {
        items.clear();
    }

    public void add(ShowcaseItem item) {
        items.add(item);
    }

    private void showNext() {
        if (items.isEmpty())
            return;
        // Taking the head off means each item is shown only once. The positive button then opens
        // the next one until the list is empty.
        ShowcaseItem item = items.remove(0);
        new MessageBottomSheet(item.activity)
                .setMessage(item.text)
                .setPositiveButton(item.button, view -> showNext())
                .show();
    }

    /**
     * The key is marked as seen before anything is shown, so an interrupted sequence does not
     * repeat. When the key was already seen, the queued items stay in the list until clear is
     * called.
     */
    public void show(Activity activity, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean(key, false))
            return;
        prefs.edit().putBoolean(key, true).apply();
        showNext();
    }
}
