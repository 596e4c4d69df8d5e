/*
 * Has two uses. The shared instance gathers an ordered, duplicate-free set of selected paths that
 * delete takes and clears, while create gives a one-off request for the path set by setFileName.
 * Both end in deleteAll, which deletes on a background thread and then removes only the paths that
 * actually went from FileServer's index and FlashQueue's list. The selection methods lock the
 * instance because screens and the loader may reach it from different threads.
 */
package com.beldeza.customrommanager.data;

import android.app.Activity;
import android.content.Context;

import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.filemanager.FileDeleter;
import com.beldeza.customrommanager.server.FileServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Deletes zips: the ones chosen in a list (the shared instance), or a single file. Deleted zips
 * leave the file index and the list on screen.
 */
public class DeleteRequest {
    private static final DeleteRequest instance = new DeleteRequest();

    private final Set<String> selected = new LinkedHashSet<>();
    private String fileName;

    public static DeleteRequest getInstance() {
        return instance;
    }

    public static DeleteRequest create() {
        return new DeleteRequest();
    }

    public synchronized void setSelected(String path, boolean select) {
        if (select)
            selected.add(path);
        else
            selected.remove(path);
    }

    public synchronized boolean isSelected(String path) {
        return selected.contains(path);
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized void reset() {
        selected.clear();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Deletes the paths off the main thread and tells the callback on it whether all went.
     */
    private static void deleteAll(List<String> paths, Callback callback) {
        AsyncLoader.create().inBackground(() -> {
            // One failure makes the result false, but the remaining paths are still tried.
            boolean success = true;
            List<String> deleted = new ArrayList<>();
            for (String path : paths) {
                if (FileDeleter.deleteFile(path))
                    deleted.add(path);
                else
                    success = false;
            }
            // Only the deleted paths are removed, so a file that failed to delete stays indexed
            // and listed.
            FileServer.getInstance().removeFiles(deleted);
            // Edits the live list that FlashQueue hands out, so screens holding that list see the
            // change.
            FlashQueue.getInstance().getFiles().removeIf(zip -> deleted.contains(zip.getPath()));
            return success;
        }).onPostExecute(callback::onResult).execute();
    }

    public void delete(Activity activity, Callback callback) {
        List<String> paths;
        synchronized (this) {
            // The set is copied and cleared under the lock, so any selection made after this call
            // starts a new batch. The set is emptied before deletion finishes, whatever the
            // outcome.
            paths = new ArrayList<>(selected);
            selected.clear();
        }
        deleteAll(paths, callback);
    }

    public void execute(Context context, Callback callback) {
        // fileName is handed to FileDeleter.deleteFile as the path, so it must be set beforehand.
        deleteAll(Collections.singletonList(fileName), callback);
    }

    public interface Callback {
        void onResult(boolean success);
    }
}
