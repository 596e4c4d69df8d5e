/*
 * Process-wide holder of the file paths found on the device's storages. Listeners registered by
 * key receive the list after each load or removal. start and stopServer move the BaseServer state,
 * and stopping clears the list unless preventNextStop was called; in that case that one stop is
 * skipped and the flag is reset. getFiles hands out copies, while listeners receive the list
 * itself.
 */
package com.beldeza.customrommanager.server;

import android.content.Context;

import com.beldeza.customrommanager.filemanager.FileSearch;
import com.beldeza.customrommanager.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server for app file structures. It handles all files.
 */
public class FileServer extends BaseServer {

    private static FileServer instance;

    private final String tag = "CRM_FileServer";

    // A flag to prevent server destruction
    private boolean preventStop = false;

    /**
     * List all listeners
     */
    private final Map<String, FileListener> listeners;

    // List of files
    private List<String> files;

    private FileServer() {
        listeners = new HashMap<>();
        files = new ArrayList<>();
    }

    public static FileServer getInstance() {
        if (instance == null) {
            instance = new FileServer();
        }

        return instance;
    }

    /**
     * Listeners run on the caller's thread, in HashMap order, which is not fixed.
     */
    private void notifyListeners() {
        for (FileListener listener : listeners.values()) {
            listener.onFilesChanged(files);
        }
    }

    @Override
    public void start() {
        // A second start does nothing, so the log and the state change happen once per run.
        if (isRunning())
            return;

        Logger.info(tag, "Starting FilesServer 2.0");
        super.start();
    }

    @Override
    protected void stop() {
        if (preventStop) {
            Logger.info(tag, "Prevented server destruction, server will be destructed on next call to stopServer.");
            // The flag is reset so that only one stop is skipped; the state stays running.
            preventStop = false;
            return;
        }

        Logger.info(tag, "Stopping FilesServer");
        files.clear();
        super.stop();
    }

    // Remove the list from current set
    public synchronized void removeFiles(List<String> list) {
        // A null list removes nothing, but listeners are still notified.
        if (list != null)
            files.removeAll(list);
        notifyListeners();
    }

    public void stopServer() {
        // Checked here so that a stop call on a server that is not running returns early with this
        // log.
        if (!isRunning()) {
            Logger.error(tag, "Trying to stop a non-running server?");
            return;
        }

        stop();
    }

    // Get all files
    public List<String> getFiles() {
        // Returns a copy, so callers can change it without touching the server's list.
        return new ArrayList<>(files);
    }

    // Get file count
    public int getFileCount() {
        return files.size();
    }

    /**
     * Load Files
     */
    public void loadFiles(Context context) {
        // Replaces the list rather than merging, so paths removed earlier come back if the search
        // finds them again.
        files = FileSearch.search(context, FileSearch.detectStorages(context));
        notifyListeners();
    }

    /**
     * Call this function to prevent one unwanted destruction
     */
    public void preventNextStop() {
        preventStop = true;
    }

    /**
     * Interface for listening changes in file list
     */
    public interface FileListener {
        void onFilesChanged(List<String> files);
    }

    /**
     * Register listener
     */
    public void addListener(String key, FileListener listener) {
        // Adding under an existing key replaces the earlier listener.
        listeners.put(key, listener);
    }

    /**
     * Unregister listener
     */
    public void removeListener(String key) {
        listeners.remove(key);
    }
}
