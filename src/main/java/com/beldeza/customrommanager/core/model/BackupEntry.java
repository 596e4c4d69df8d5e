/*
 * Holds the name, folder path and size of one recovery backup as values fixed at construction.
 */
package com.beldeza.customrommanager.core.model;

/**
 * A backup that the recovery wrote: its folder and what it takes on the storage.
 */
public class BackupEntry {
    private final String name;
    private final String path;
    private final long size;

    public BackupEntry(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
