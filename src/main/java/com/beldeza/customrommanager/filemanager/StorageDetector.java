/*
 * Builds the list of storage root paths to search. detectStorages collects candidates from the
 * EXTERNAL_STORAGE, EMULATED_STORAGE_TARGET and SECONDARY_STORAGE environment variables and drops
 * them from Android M on. It then adds readable volume roots taken from the app's external files
 * folders. The result goes to the zipCache "pathDefault" entry while that entry's boolean is
 * unset; when merging is asked for, it is also combined with the cached "path" list and saved back
 * there. getCachedOrDetected returns the cached "path" list instead of detecting whenever
 * "pathDefault" reports true.
 */
package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.CacheWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Detector for storage paths (internal / SD card)
 */
public class StorageDetector {
    private final Pattern slashPattern = Pattern.compile("/");

    private final Context context;

    public StorageDetector(Context context) {
        this.context = context;
    }

    /**
     * Any exception from these checks, such as a SecurityException, counts as not readable.
     */
    private static boolean isReadableDirectory(File path) {
        try {
            return path.canRead() && path.isDirectory();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reports the boolean for the "pathDefault" key, the same entry that saveStorages fills when
     * given flag 69.
     */
    private boolean isCacheEnabled() {
        return CacheWriter.getInstance()
                .forContext(context)
                .section("zipCache")
                .key("pathDefault")
                .getBoolean();
    }

    /**
     * Each app-specific folder, such as /storage/emulated/0/Android/data/<package>/files/external,
     * is cut before /Android/data to give /storage/emulated/0, then made canonical when possible.
     * Null entries, which stand for volumes that are not available, and paths without
     * /Android/data are skipped.
     */
    private String[] getExternalRoots(Context context) {
        List<String> externalRoots = new ArrayList<>();

        for (File root : context.getExternalFilesDirs("external")) {
            if (root == null) {
                continue;
            }

            int index = root.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                continue;
            }

            String path = root.getAbsolutePath().substring(0, index);

            try {
                path = new File(path).getCanonicalPath();
            } catch (IOException ignored) {
            }

            externalRoots.add(path);
        }

        // Fall back to a default SD card path when no root was found
        if(externalRoots.isEmpty()) {
            externalRoots.add("/storage/sdcard1");
        }

        return externalRoots.toArray(new String[0]);
    }

    /**
     * Appends each cached path not already present, so the detected paths keep their order and
     * come first.
     */
    private ArrayList<String> mergeCachedPaths(ArrayList<String> paths) {
        // Load previously cached paths
        ArrayList<String> cachedPaths = new ArrayList<>();

        CacheWriter.getInstance()
                .forContext(context)
                .section("zipCache")
                .key("path")
                .load(cachedPaths);

        for (String path : cachedPaths) {
            if (!paths.contains(path)) {

                if (AppConfig.debug) {
                    Log.d("CustomROMManager", "Adding " + path);
                }

                paths.add(path);
            }

        }

        return paths;
    }

    /**
     * Flag 68 overwrites the "path" entry, and flag 69 writes "pathDefault" only while its boolean
     * is false. Any other flag, or an empty list, writes nothing.
     */
    private void saveStorages(ArrayList<String> rv, int flag) {
        if (rv.size() == 0) {
            // Something went wrong
            if (AppConfig.debug) {
                Log.e("CustomROMManager", "Trying to save empty list?");
            }
            return;
        }

        if (flag == 68) {
            CacheWriter.getInstance()
                    .forContext(context)
                    .section("zipCache")
                    .key("path")
                    .save(rv);
        }

        if (flag == 69 && !CacheWriter.getInstance()
                .forContext(context)
                .section("zipCache")
                .key("pathDefault")
                .getBoolean()) {
            // Save list of built in storages too
            CacheWriter.getInstance()
                    .forContext(context)
                    .section("zipCache")
                    .key("pathDefault")
                    .save(rv);
        }
    }

    public ArrayList<String> loadCachedStorages() {
        // Load cached paths
        ArrayList<String> cachedPaths = new ArrayList<>();
        CacheWriter.getInstance()
                .forContext(context)
                .section("zipCache")
                .key("path")
                .load(cachedPaths);

        return cachedPaths;
    }

    /**
     * Method to return the list of storages
     *
     * @return The list of storages
     */
    public List<String> getStorages() {
        return detectStorages(true);
    }

    public List<String> detectStorages(boolean mergeCache) {
        if (AppConfig.debug) {
            Log.i("CustomROMManager", "Using new get storages");
        }

        // The storage paths
        ArrayList<String> rv = new ArrayList<>();

        final String rawEST = System.getenv("EXTERNAL_STORAGE");
        final String rawSST = System.getenv("SECONDARY_STORAGE");
        final String rawESEST = System.getenv("EMULATED_STORAGE_TARGET");

        if (TextUtils.isEmpty(rawESEST)) {
            // The device has no emulated external storage
            if (TextUtils.isEmpty(rawEST)) {
                // The device has no external storage. Use the default path.
                rv.add("/storage/sdcard0");
            } else {
                // Use the raw EST
                rv.add(rawEST);
            }
        } else {
            // The device has emulated external storage.
            // We skip the raw EST and use the emulated storage target.

            String path = Environment.getExternalStorageDirectory().getAbsolutePath();

            // Split the path on slashes into array
            String[] folders = slashPattern.split(path);
            // From /storage/emulated/0 the last segment is 0, so the entry becomes the
            // EMULATED_STORAGE_TARGET value plus /0. A non-numeric segment leaves the value
            // unchanged.
            String lastFolder = folders[folders.length - 1];

            // The last folder might not be a number.
            boolean isDigit = false;
            int lastFolderNumber = 0;
            try {
                lastFolderNumber = Integer.parseInt(lastFolder);
                isDigit = true;
            } catch (NumberFormatException ignored) {
            }

            String suffix = "";

            if (isDigit) {
                suffix = String.valueOf(lastFolderNumber);
            }

            if (TextUtils.isEmpty(suffix)) {
                rv.add(rawESEST);
            } else {
                rv.add(rawESEST + File.separator + suffix);
            }
        }

        // Check raw SST
        if (!TextUtils.isEmpty(rawSST)) {
            // SECONDARY_STORAGE can list several paths separated by the path separator, which is a
            // colon on Android.
            String[] rawSSTs = rawSST.split(File.pathSeparator);
            for (String ssts : rawSSTs) {
                Log.d("CustomROMManager", "Adding rawSST " + ssts);
            }
            Collections.addAll(rv, rawSSTs);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starting with M, only the getExternalRoots() results are used
            rv.clear();
        }

        String[] roots = getExternalRoots(context);

        for (String rootStr : roots) {
            // Add readable roots that are not listed yet
            File rootFile = new File(rootStr);
            // Duplicates are found by exact string comparison.
            if (!rv.contains(rootStr) && isReadableDirectory(rootFile)) {
                rv.add(rootStr);
            }
        }

        // Save to settings
        saveStorages(rv, 69);

        // Only a merged list is saved to "path". getStorages asks for the merge, while
        // PathResolver passes false and leaves "path" as it was.
        if (mergeCache) {
            rv = mergeCachedPaths(rv);
            saveStorages(rv, 68);
        }

        return rv;
    }

    /**
     * When "pathDefault" reports true, the cached "path" list is returned as loaded, with no check
     * on its folders; otherwise a full detection with merge runs.
     */
    public List<String> getCachedOrDetected() {
        if (isCacheEnabled()) {
            ArrayList<String> results = new ArrayList<>();

            CacheWriter.getInstance()
                    .forContext(context)
                    .section("zipCache")
                    .key("path")
                    .load(results);

            if (AppConfig.debug) {
                Log.i("CustomROMManager", "Using previously detected storages, count " + results.size());
            }

            return results;
        }

        if (AppConfig.debug) {
            Log.i("CustomROMManager", "Detecting storages");
        }

        return getStorages();
    }
}
