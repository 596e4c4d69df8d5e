/*
 * Holds one shared recovery queue of QueueItem groups and a history of every change made through
 * its synchronized methods. Each add, insert, replace and remove appends a QueueChange with the
 * position and the item involved, and undo pops the newest change and applies its inverse, so
 * undoing in order restores earlier states. Static helpers build the groups: single-command wipe
 * and backup groups keyed by their value, and install groups keyed by a zip path that get their
 * zip through addFile.
 */
package com.beldeza.customrommanager.core.helpers;

import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The recovery queue (the installation queue v2): its items in order, and the changes made to it
 * so that they can be undone.
 */
public class QueueManager {
    private static final QueueManager instance = new QueueManager();

    /**
     * The wipe commands in the order data, cache, dalvik, system.
     */
    public static final List<QueueItem<QueueEntry>> wipeEntries = Collections.unmodifiableList(Arrays.asList(
            wipe("data"), wipe("cache"), wipe("dalvik"), wipe("system")));

    private final List<QueueItem<QueueEntry>> queue = new ArrayList<>();
    private final List<QueueChange> history = new ArrayList<>();

    public static QueueManager getInstance() {
        return instance;
    }

    /**
     * The backup letters in the order of their slots: S system, D data, C cache, R recovery,
     * B boot, A android secure, E external SD, O compression, M MD5.
     */
    public static final String BACKUP_LETTERS = "SDCRBAEOM";

    /**
     * An item of one command keyed by the command's value.
     */
    private static QueueItem<QueueEntry> single(int type, String value) {
        // The value doubles as the key, so wipe("data") is keyed "data" and scripts as "wipe
        // data".
        QueueItem<QueueEntry> entry = new QueueItem<>(value, type);
        entry.add(new QueueEntry(type, value));
        return entry;
    }

    private static QueueItem<QueueEntry> wipe(String partition) {
        return single(QueueEntry.TYPE_WIPE, partition);
    }

    /**
     * An install item keyed by the zip's path; its zip is added with addFile.
     */
    public static QueueItem<QueueEntry> createEntry(String path) {
        // Starts with no commands, so it scripts nothing until addFile adds the install line.
        return new QueueItem<>(path, QueueEntry.TYPE_INSTALL);
    }

    /**
     * A backup of the partitions with these letters of BACKUP_LETTERS.
     */
    public static QueueItem<QueueEntry> createBackup(String letters) {
        // For example, "SDB" gives one command that scripts as "backup SDB".
        return single(QueueEntry.TYPE_BACKUP, letters);
    }

    public synchronized int countGroupsOfType(int type) {
        int count = 0;
        for (QueueItem<QueueEntry> entry : queue) {
            if (entry.getType() == type)
                count++;
        }
        return count;
    }

    public synchronized int indexOfType(int type) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getType() == type)
                return i;
        }
        return -1;
    }

    public synchronized void replaceGroup(int position, QueueItem<QueueEntry> entry) {
        // ArrayList.set returns the item it replaced, which is stored so undo can put it back; a
        // position outside the list throws IndexOutOfBoundsException and records nothing.
        history.add(new QueueChange(QueueChange.REPLACED, position, queue.set(position, entry)));
    }

    public synchronized void add(QueueItem<QueueEntry> entry) {
        queue.add(entry);
        // Records the index the item landed at, which is the last one, so undo removes it from
        // there.
        history.add(new QueueChange(QueueChange.ADDED, queue.size() - 1, entry));
    }

    /**
     * False, and nothing changes, for a position outside 0 to size.
     */
    public synchronized boolean insert(QueueItem<QueueEntry> entry, int position) {
        if (position < 0 || position > queue.size())
            return false;
        queue.add(position, entry);
        history.add(new QueueChange(QueueChange.ADDED, position, entry));
        return true;
    }

    public synchronized void remove(int position) {
        // Out-of-range positions, including the -1 from a failed indexOf, are ignored and leave no
        // history entry.
        if (position < 0 || position >= queue.size())
            return;
        history.add(new QueueChange(QueueChange.REMOVED, position, queue.remove(position)));
    }

    public synchronized void remove(QueueItem<QueueEntry> entry) {
        // QueueItem does not override equals, so this finds the same object, not an equal one.
        remove(queue.indexOf(entry));
    }

    /**
     * Removes the items of the type whose key is the given one.
     */
    public synchronized void removeTypedItem(int type, String key) {
        // Walks backwards so that removing an item does not shift the indices still to be visited;
        // each removal is its own history entry.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).getType() == type && queue.get(i).getKey().equals(key))
                remove(i);
        }
    }

    /**
     * The install item whose zip has this name, or null.
     */
    public synchronized QueueItem<QueueEntry> findGroupContaining(String name) {
        for (QueueItem<QueueEntry> entry : queue) {
            // Matches install groups whose key's file name starts with name, so a short name can
            // fit several zips and the earliest in the queue wins.
            if (entry.getType() == QueueEntry.TYPE_INSTALL && new File(entry.getKey()).getName().startsWith(name))
                return entry;
        }
        return null;
    }

    public synchronized void clear() {
        // Removes from the end, recording positions n-1 down to 0; undoing them in reverse re-adds
        // at 0, 1 and so on, rebuilding the original order.
        for (int i = queue.size() - 1; i >= 0; i--)
            remove(i);
    }

    public synchronized int size() {
        return queue.size();
    }

    /**
     * The live list, so reordering it reorders the queue.
     */
    public synchronized List<QueueItem<QueueEntry>> getQueue() {
        // Changes made through this list bypass history, so positions recorded earlier may no
        // longer point at the same items.
        return queue;
    }

    /**
     * Reverts the last change and returns it, or null when there is nothing to undo.
     */
    public synchronized QueueChange undoLastAction() {
        if (history.isEmpty())
            return null;
        QueueChange action = history.remove(history.size() - 1);
        // Applies the inverse of the change: an addition is removed from its position, a
        // replacement puts back the old item, and a removal re-inserts the item where it was.
        if (action.kind == QueueChange.ADDED)
            queue.remove(action.position);
        else if (action.kind == QueueChange.REPLACED)
            queue.set(action.position, action.entry);
        else
            queue.add(action.position, action.entry);
        return action;
    }

    /**
     * Reverts every recorded change, newest first; a single null when there was none.
     */
    public synchronized List<QueueChange> undoLastActions() {
        List<QueueChange> actions = new ArrayList<>();
        // The do-while runs once even when history is empty, which is how the single null arises.
        do {
            actions.add(undoLastAction());
        } while (!history.isEmpty());
        return actions;
    }

    /**
     * A change made to the queue: an item added at, removed from or replaced at a position (the
     * entry is the one that was there).
     */
    public static class QueueChange {
        static final int ADDED = 1;
        static final int REMOVED = 2;
        static final int REPLACED = 3;

        final int kind;
        final int position;
        final QueueItem<QueueEntry> entry;

        QueueChange(int kind, int position, QueueItem<QueueEntry> entry) {
            this.kind = kind;
            this.position = position;
            this.entry = entry;
        }
    }
}
