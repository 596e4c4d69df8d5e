/*
 * Holds a single app-wide list of ZipFileInfo entries, created lazily by getInstance(). The list
 * stays null until setList() is called; size(), countUnflagged(), get() and the removal and reset
 * methods treat null as empty, while getList() returns null in that state. setList() stores a copy
 * of the given list, whereas getList() hands back the stored list itself, so edits made through it
 * change the shared state.
 */
package com.beldeza.customrommanager.data;

import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.util.Logger;

import java.util.ArrayList;
import java.util.List;

///
/// Singleton holding the current list of zip infos
///
public class ZipInfoManager {

    private List<ZipFileInfo> zipInfos;

    private static ZipInfoManager instance;

    private ZipInfoManager() {
    }

    /**
     * Used by get() so indexes at or past the end return null instead of throwing.
     */
    private boolean hasEntryAt(int index) {
        return !isUninitialized() && size() > index;
    }

    public static ZipInfoManager getInstance() {
        if (instance == null)
            instance = new ZipInfoManager();

        return instance;
    }

    private boolean isUninitialized() {
        return zipInfos == null;
    }

    public void clear() {
        // Empties the list but keeps it non-null, unlike the state before setList().
        if (!isUninitialized()) { //Not null, has some contents
            zipInfos.clear();
        }
    }

    /**
     * This is the live stored list, not a copy, and it is null before setList().
     */
    public List<ZipFileInfo> getList() {
        return zipInfos;
    }

    public int size() {
        if (zipInfos == null) return 0;
        return zipInfos.size();
    }

    public int countUnflagged() {
        int i = 0;

        if (zipInfos == null)
            return 0;

        for (ZipFileInfo zipFileInfo : zipInfos) {
            // Counts the entries whose isFlagged() is false.
            if (!zipFileInfo.isFlagged())
                i++;
        }

        return i;
    }

    public ZipFileInfo get(int id) {
        if (!hasEntryAt(id))
            return null;

        return zipInfos.get(id);
    }

    public void remove(ZipFileInfo zipFileInfo) {
        if (zipInfos == null)
            return;

        zipInfos.remove(zipFileInfo);
    }

    public void removeByPaths(List<String> paths) {
        if (paths == null)
            return;

        if (zipInfos == null)
            return;

        // For each path only the first entry with that path is removed; the break leaves the inner
        // loop right after the removal, before iteration continues over the changed list.
        for (String path : paths) {
            for (ZipFileInfo zipFileInfo : zipInfos) {
                if (zipFileInfo.getPath().equals(path)) {
                    zipInfos.remove(zipFileInfo);
                    break;
                }
            }
        }
    }

    public void resetChecked() {
        if (zipInfos == null)
            return;

        if (zipInfos.size() == 0)
            return;

        for (ZipFileInfo zipFileInfo : zipInfos) {
            // Unchecks every entry so that none stay selected.
            zipFileInfo.setChecked(false);
        }
    }

    public List<ZipFileInfo> setList(List<ZipFileInfo> list) {
        Logger.debug("CRM_ZipInfoManager", "ZipInfoManager: setList() got list size - " + (list == null ? "0 (null)" : list.size()));

        if (list != null) {
            // A null argument yields an empty list, so later calls see the manager as set up with
            // no entries.
            zipInfos = new ArrayList<>(list);
        } else {
            zipInfos = new ArrayList<>();
        }

        // Returns the stored copy, not the list that was passed in.
        return this.zipInfos;
    }
}
