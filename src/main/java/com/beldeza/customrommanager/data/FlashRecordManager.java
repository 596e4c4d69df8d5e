/*
 * A single shared, ordered list of installation items holding at most one item per file name. All
 * access is synchronized, and getItems hands out a copy.
 */
package com.beldeza.customrommanager.data;

import com.beldeza.customrommanager.core.model.InstallationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The installation queue (v1): one record per zip, in the order queued.
 */
public class FlashRecordManager {
    private static final FlashRecordManager instance = new FlashRecordManager();

    private final List<InstallationItem> items = new ArrayList<>();

    public static FlashRecordManager getInstance() {
        return instance;
    }

    /**
     * A zip queued again replaces its earlier record.
     */
    public synchronized void add(InstallationItem item) {
        // Removing first keeps the file names unique, and it moves a re-queued zip to the end of
        // the order.
        removeRecord(item.getFile().getName());
        items.add(item);
    }

    public synchronized InstallationItem getRecord(String name) {
        for (InstallationItem item : items) {
            // Returns the first match, which is also the only one because add keeps names unique.
            if (item.getFile().getName().equals(name))
                return item;
        }
        return null;
    }

    /**
     * Removes the record of the zip with this name, or whose path this is.
     */
    public synchronized void removeRecord(String name) {
        // The one string is compared with both the file name and the full path, so either form
        // removes the item.
        items.removeIf(item -> item.getFile().getName().equals(name) || item.getFile().getPath().equals(name));
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized int getCount() {
        return items.size();
    }

    public synchronized List<InstallationItem> getItems() {
        return new ArrayList<>(items);
    }
}
