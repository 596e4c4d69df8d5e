/*
 * Holds one shared list of zip infos, built from FileServer's index when preload is called, so
 * later callers can read its size without reading the files again.
 */
package com.beldeza.customrommanager.core.cache;

import android.content.Context;

import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.server.FileServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the zip infos of the file index, loaded ahead of the screens that act on them.
 */
public class ZipCacheManager {
    private static final ZipCacheManager instance = new ZipCacheManager();

    /**
     * Empty until preload; each preload replaces the whole list.
     */
    private List<ZipFileInfo> zips = new ArrayList<>();

    public static ZipCacheManager getInstance() {
        return instance;
    }

    public void preload(Context context) {
        zips = ItemSelector.loadZips(context, FileServer.getInstance().getFiles());
    }

    public int getCount() {
        return zips.size();
    }
}
