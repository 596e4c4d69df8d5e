/*
 * Builds a list of backup folders in two steps. scan first gathers candidate parent folders: each
 * device folder under TWRP/BACKUPS on every detected storage, plus each saved restore path. It
 * then keeps every child folder that directly holds a file whose name contains ".win". The list
 * belongs to this instance, is cleared at each scan and is returned live; delete removes a folder
 * by its index in that list.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;

import com.beldeza.customrommanager.core.model.BackupEntry;
import com.beldeza.customrommanager.filemanager.FileDeleter;
import com.beldeza.customrommanager.filemanager.StorageDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the backups the recovery wrote: folders of ".win" images under TWRP/BACKUPS/<device> of
 * each storage, and under the folders added in the scan settings.
 */
public class BackupScanner {
    private final Context context;
    private final List<BackupEntry> backups = new ArrayList<>();

    public BackupScanner(Context context) {
        this.context = context;
    }

    /**
     * The folders added in the scan settings to look for backups in.
     */
    public List<String> getRestorePaths() {
        List<String> paths = new ArrayList<>();
        // A request of its own; the saved entries are appended to paths, which stays empty when
        // none were saved.
        CacheWriter.getInstance().forContext(context).section("restoreCache").key("path").load(paths);
        return paths;
    }

    private static boolean isBackup(File folder) {
        // list gives null for something that is not a readable folder, which counts as no backup.
        String[] names = folder.list();
        if (names == null)
            return false;
        for (String name : names) {
            // A substring test, so names such as "boot.emmc.win" and "data.ext4.win000" both
            // qualify.
            if (name.contains(".win"))
                return true;
        }
        return false;
    }

    private static long sizeOf(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        // Only the folder's direct children are summed; the contents of sub-folders are not
        // walked.
        for (int i = 0; files != null && i < files.length; i++)
            size += files[i].length();
        return size;
    }

    private void addBackupsIn(File folder) {
        File[] children = folder.listFiles(File::isDirectory);
        for (int i = 0; children != null && i < children.length; i++) {
            if (isBackup(children[i]))
                backups.add(new BackupEntry(children[i].getName(), children[i].getAbsolutePath(), sizeOf(children[i])));
        }
    }

    public void scan() {
        backups.clear();
        List<File> folders = new ArrayList<>();
        for (String storage : new StorageDetector(context).getCachedOrDetected()) {
            File[] devices = new File(storage, "TWRP/BACKUPS").listFiles(File::isDirectory);
            for (int i = 0; devices != null && i < devices.length; i++)
                folders.add(devices[i]);
        }
        // A restore path is treated like a device folder: its child folders are the candidates,
        // not the path itself.
        for (String path : getRestorePaths())
            folders.add(new File(path));
        for (File folder : folders)
            addBackupsIn(folder);
    }

    public List<BackupEntry> getBackups() {
        return backups;
    }

    /**
     * Deletes the backup's folder; the list itself is left to the caller.
     */
    public boolean delete(int index) {
        // The index refers to the list of the last scan; an index out of range throws.
        return FileDeleter.deleteRecursively(new File(backups.get(index).getPath()));
    }
}
