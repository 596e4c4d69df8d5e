/*
 * Holds the folder names that the directory walks skip. The list starts from built-in media folder
 * names. syncWildcardList then either stores it in the zipCache "wildcard" entry or replaces it
 * with the list stored there, depending on the boolean that entry reports. When the feature flag
 * is enabled by default or the context is null, the built-in list is kept as is.
 */
package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.util.Log;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.CacheWriter;
import com.beldeza.customrommanager.util.FeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFilter {
    private final String[] defaultExcluded = new String[]{
            "Alarms", "Android", "DCIM", "Pictures", "Movies", "Music", "Notifications", "Podcasts", "Ringtones"
    };

    private final Context appContext;

    /**
     * getExcluded hands out this list itself, so a caller sees any later change to it.
     */
    private List<String> excludedNames;

    public SearchFilter(Context context) {
        appContext = context;
        loadExcluded();
        syncWildcardList();
    }

    private void loadExcluded() {
        excludedNames = new ArrayList<>();
        excludedNames.addAll(Arrays.asList(defaultExcluded));
    }

    public List<String> getExcluded() {
        return excludedNames;
    }

    /**
     * Matching is by substring of the whole absolute path, so a name also hits parent folders and
     * longer names: with "Music", /storage/emulated/0/Download/MusicMods is excluded.
     */
    boolean isExcluded(File file) {
        if (FileDeleter.isHidden(file)) {
            return true;
        }

        for (String name : excludedNames) {
            if (file.getAbsolutePath().contains(name)) {
                return true;
            }
        }

        return false;
    }

    public void syncWildcardList() {
        if (FeatureFlags.isEnabledByDefault()) {
            return;
        }

        if (appContext == null) {
            return;
        }

        boolean cacheEnabled = CacheWriter.getInstance()
                .forContext(appContext)
                .section("zipCache")
                .key("wildcard")
                .getBoolean();

        if (!cacheEnabled) {
            // Just add
            if (AppConfig.debug) {
                Log.d("CustomROMManager", "Adding wc list");
            }
            CacheWriter.getInstance()
                    .forContext(appContext)
                    .section("zipCache")
                    .key("wildcard")
                    .save(excludedNames);
        } else {
            if (AppConfig.debug) {
                Log.d("CustomROMManager", "Updating wc list");
            }
            // Cleared first so the cached list replaces the built-in names instead of adding to
            // them.
            excludedNames.clear();
            CacheWriter.getInstance()
                    .forContext(appContext)
                    .section("zipCache")
                    .key("wildcard")
                    .load(excludedNames);
        }
    }
}
