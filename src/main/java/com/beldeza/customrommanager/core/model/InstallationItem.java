/*
 * Pairs one zip of the installation queue with three wipe choices; every wipe is off and the zip
 * is null until set, and setWipeOptions sets all three together.
 */
package com.beldeza.customrommanager.core.model;

/**
 * A zip in the installation queue (v1), with the wipes to run before it.
 */
public class InstallationItem {
    private ZipFileInfo file;
    private boolean wipeData;
    private boolean wipeCache;
    private boolean wipeDalvik;

    public ZipFileInfo getFile() {
        return file;
    }

    public void setFile(ZipFileInfo file) {
        this.file = file;
    }

    /**
     * The wipes are set together, so callers pass every choice, including the ones they keep.
     */
    public void setWipeOptions(boolean wipeData, boolean wipeCache, boolean wipeDalvik) {
        this.wipeData = wipeData;
        this.wipeCache = wipeCache;
        this.wipeDalvik = wipeDalvik;
    }

    public boolean isWipeData() {
        return wipeData;
    }

    public boolean isWipeCache() {
        return wipeCache;
    }

    public boolean isWipeDalvik() {
        return wipeDalvik;
    }
}
