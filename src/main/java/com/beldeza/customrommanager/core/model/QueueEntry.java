/*
 * Holds one recovery command as a type and its argument and renders it as an OpenRecoveryScript
 * line; QueueItem groups these commands and QueueManager orders the groups.
 */
package com.beldeza.customrommanager.core.model;

/**
 * One command for the recovery: install a zip, wipe a partition, back up or restore partitions.
 */
public class QueueEntry {
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_BACKUP = 2;
    public static final int TYPE_WIPE = 3;
    public static final int TYPE_RESTORE = 4;

    private final int type;
    private final String value;

    public QueueEntry(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    /**
     * The OpenRecoveryScript line, e.g. "install /sdcard/rom.zip" or "wipe data".
     */
    public String toScript() {
        switch (type) {
            case TYPE_INSTALL:
                return "install " + value;
            case TYPE_BACKUP:
                return "backup " + value;
            case TYPE_RESTORE:
                return "restore " + value;
            // Every type other than install, backup and restore, TYPE_WIPE included, becomes a
            // wipe line; for example, type 3 with "cache" gives "wipe cache".
            default:
                return "wipe " + value;
        }
    }
}
