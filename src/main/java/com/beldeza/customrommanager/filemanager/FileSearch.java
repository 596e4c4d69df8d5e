package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class FileSearch {
    /**
     * This method handles the search mode selection. If a search with the stored mode
     * started but never finished, the next mode is used instead.
     *
     * @param context The calling context
     * @param storage The input storage list
     * @return The list of files recursively in those folders
     */
    public static List<String> search(Context context, List<String> storage) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // searchStart is written before the search and searchStop only after it returns. If the
        // app dies mid-search they differ on the next run, so resolveSearchMode switches modes.
        // The chosen mode is stored as the new default.
        int searchMode = resolveSearchMode(context, prefs.getInt("searchMode", 1));
        prefs.edit().putInt("searchMode", searchMode)
                .putInt("searchStart", searchMode).putInt("searchStop", -1)
                .apply();

        FileFinder fileFinder = new FileFinder(context, searchMode);
        List<String> searchList = new ArrayList<>();

        // Mode 2: Java search, mode 1: native search, otherwise MediaStore
        if (searchMode == 2) {
            // Java mode collects the results of every storage root into one list.
            for (String path : storage) {
                searchList = fileFinder.searchJava(path, searchList);
            }
        } else if (searchMode == 1) {
            searchList = fileFinder.searchNative(storage);
        } else {
            searchList = fileFinder.searchMediaStore(context, searchList);
        }

        prefs.edit().putInt("searchStop", searchMode).apply();

        return searchList;
    }

    /**
     * An unfinished run with the stored mode is bumped, and any result above 0 becomes 2. Stored 0
     * or 1 unfinished gives 2, and 2 stays 2. An unfinished run with a different mode changes
     * nothing.
     */
    private static int resolveSearchMode(Context context, int defaultSearchMode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int start = prefs.getInt("searchStart", -1);
        int stop = prefs.getInt("searchStop", -1);

        if (start != -1) {
            if (start == defaultSearchMode && stop != start) {
                defaultSearchMode++;
                if (defaultSearchMode > 0) {
                    defaultSearchMode = 2;
                }
            }
        }

        return defaultSearchMode;
    }

    public static List<String> detectStorages(Context context) {
        StorageDetector storageDetector = new StorageDetector(context);
        return storageDetector.getCachedOrDetected();
    }
}
