/*
 * Wraps the zip_organiser_* keys in the default preferences, and every getter reads the
 * preferences afresh, so changes made elsewhere show at once. initialise fills in an empty
 * destination through redetect, then counts the indexed zips whose parent folder differs from
 * targetFolder. scatteredCount is held only in memory and stays 0 until initialise runs.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.labels.ZipLabels;
import com.beldeza.customrommanager.server.FileServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The zip organiser's settings: whether it is on, the destination folder, whether the zips go
 * into one folder per category, and the counts of its last session.
 */
public class OrganiseSettings {
    private final SharedPreferences prefs;
    private int scatteredCount;

    public OrganiseSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("zip_organiser_enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("zip_organiser_enabled", enabled).apply();
    }

    public String getDirPath() {
        return prefs.getString("zip_organiser_dir", "");
    }

    public String getDestination() {
        return getDirPath();
    }

    public boolean isSubFolders() {
        return prefs.getBoolean("zip_organiser_sub_folders", true);
    }

    public void setSubFolders(boolean subFolders) {
        prefs.edit().putBoolean("zip_organiser_sub_folders", subFolders).apply();
    }

    public boolean shouldRename() {
        // Returns the sub-folder setting, which is what makes targetFolder add the category
        // folder.
        return isSubFolders();
    }

    public boolean isValid() {
        return isEnabled() && !getDirPath().isEmpty();
    }

    public int getOpCount() {
        return prefs.getInt("zip_organiser_processed", 0);
    }

    public void setProcessedCount(int count) {
        prefs.edit().putInt("zip_organiser_processed", count).apply();
    }

    /**
     * The zips of the file index that are not where organising puts them: the destination, or its
     * folder for the zip's category.
     */
    public int getScatteredCount() {
        return scatteredCount;
    }

    /**
     * Where organising puts the zip: the destination, or its folder for the zip's category.
     */
    public File targetFolder(ZipFileInfo zip) {
        File destination = new File(getDestination());
        // For example, with destination /sdcard/Zips and sub-folders on, a type 2 zip goes to
        // /sdcard/Zips/ followed by ZipLabels' category name for type 2.
        return shouldRename() ? new File(destination, ZipLabels.getCategoryName(zip.getType())) : destination;
    }

    public void initialise() {
        if (getDirPath().isEmpty())
            redetect(false);
        int count = 0;
        for (String file : FileServer.getInstance().getFiles()) {
            File zip = new File(file);
            // The type is worked out again from each file name. File.equals compares path strings
            // without resolving links, so the same folder written differently still counts as
            // scattered.
            if (!targetFolder(ZipFileInfo.fromFile(zip)).equals(zip.getParentFile()))
                count++;
        }
        scatteredCount = count;
    }

    /**
     * Takes the folder that holds most of the file index's zips as the destination; forcefully
     * even when one is set already.
     */
    public void redetect(boolean force) {
        if (!force && !getDirPath().isEmpty())
            return;
        Map<String, Integer> counts = new HashMap<>();
        String best = "";
        for (String file : FileServer.getInstance().getFiles()) {
            String parent = new File(file).getParent();
            counts.merge(parent, 1, Integer::sum);
            // Only a strictly larger count replaces the leader, so ties keep the earlier folder.
            // For A, B, B, A: A leads with 1, B ties at 1 and loses, B reaches 2 and takes over,
            // and A's 2 does not beat it, so B wins.
            if (best.isEmpty() || counts.get(parent) > counts.get(best))
                best = parent;
        }
        // With an empty index, best stays "" and is saved, so isValid stays false.
        prefs.edit().putString("zip_organiser_dir", best).apply();
    }

    /**
     * False, and nothing changes, for a path that is not a writable folder.
     */
    public boolean updateDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() || !dir.canWrite())
            return false;
        // Stored as an absolute path, so later File comparisons in targetFolder work against an
        // absolute destination.
        prefs.edit().putString("zip_organiser_dir", dir.getAbsolutePath()).apply();
        return true;
    }
}
