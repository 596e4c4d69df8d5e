/*
 * Groups QueueEntry commands under a key and a type, keeps an optional name for backups, and turns
 * the group into script lines in the order the commands were added.
 */
package com.beldeza.customrommanager.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the recovery queue: a group of commands under one key (a zip's path, a wipe's
 * partition, a backup's partitions) and of one type.
 */
public class QueueItem<T extends QueueEntry> {
    private final String key;
    private final int type;
    private final List<T> entries = new ArrayList<>();
    private String name;

    public QueueItem(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    /**
     * A name for a backup's folder.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The script lines of the commands; a backup's line ends with the name, when there is one.
     */
    public List<String> toScript() {
        List<String> lines = new ArrayList<>();
        for (T entry : entries)
            lines.add(entry.toScript() + (name != null && entry.getType() == QueueEntry.TYPE_BACKUP ? " " + name : ""));
        return lines;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void add(T entry) {
        entries.add(entry);
    }

    @SuppressWarnings("unchecked")
    public void addFile(ZipFileInfo file) {
        // The cast is unchecked because T is erased at runtime; it fits QueueItem<QueueEntry>, the
        // form QueueManager uses.
        entries.add((T) new QueueEntry(QueueEntry.TYPE_INSTALL, file.getPath()));
    }
}
