/*
 * Holds, in one lazily created shared instance, the folders ticked in the picker and the path
 * being shown, so the activity and adapter read the same state. getSelected returns the live list,
 * so clearSelection also empties what earlier callers hold.
 */
package com.beldeza.customrommanager.components.directorypicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PickerState {
    static private PickerState instance = null;
    private final List<File> selected = new ArrayList<>();
    private String currentPath;

    static PickerState getInstance() {
        if (instance == null) {
            instance = new PickerState();
        }
        return instance;
    }

    private PickerState() {}

    /**
     * Adds without checking for an existing equal entry.
     */
    void addSelected(File file) {
        selected.add(file);
    }

    void clearSelection() {
        selected.clear();
    }

    String getCurrentPath() {
        return currentPath;
    }

    List<File> getSelected() {
        return selected;
    }

    boolean isSelected(File file) {
        return selected.contains(file);
    }

    void removeSelected(File file) {
        selected.remove(file);
    }

    void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }
}
