/*
 * A single shared list of zips. setFiles copies its argument, so later changes to the caller's
 * list are not seen, but getFiles returns the live list. release swaps in a new empty list, so
 * anyone holding the old reference keeps the old contents.
 */
package com.beldeza.customrommanager.data;

import com.beldeza.customrommanager.core.model.ZipFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The zips the screens are working on: those of the build or category on screen.
 */
public class FlashQueue {
    private static final FlashQueue instance = new FlashQueue();

    private List<ZipFileInfo> files = new ArrayList<>();

    public static FlashQueue getInstance() {
        return instance;
    }

    public synchronized void setFiles(List<ZipFileInfo> files) {
        this.files = new ArrayList<>(files);
    }

    /**
     * The live list, so sorting and filtering it changes what the screens show.
     */
    public synchronized List<ZipFileInfo> getFiles() {
        return files;
    }

    public synchronized int getCount() {
        return files.size();
    }

    public synchronized ZipFileInfo getFile(int index) {
        return files.get(index);
    }

    /**
     * Drops the zips chosen for deletion.
     */
    public void clearSelection() {
        // Delegates to DeleteRequest's shared selection and takes no lock here.
        DeleteRequest.getInstance().reset();
    }

    public synchronized void release() {
        files = new ArrayList<>();
    }
}
