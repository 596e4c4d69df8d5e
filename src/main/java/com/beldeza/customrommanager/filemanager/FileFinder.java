/*
 * Finds .zip files on the device in one of three ways: a recursive Java walk of a directory tree,
 * a native walk in the loaded "crm" library, or a MediaStore query for the zip MIME type. The
 * constructor builds a SearchFilter, which gives both walks the folder names to skip. It also
 * copies the zip_sanity_check preference into AppConfig, where both walks read it to drop empty
 * files. The search methods store the elapsed milliseconds and the result count in AppConfig.
 */
package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFinder {
    /**
     * Static, so the mode set by the latest constructor is shared by all instances.
     */
    private static int searchMode;
    private final SearchFilter filter;
    private final String tag = "CRM_FileFinder";

    static {
        // A failed library load is tolerated unless searchMode already holds 1 while the class
        // initializes, in which case initialization fails. Without the library, calling
        // getFilesNative throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("crm");
        } catch (UnsatisfiedLinkError err) {
            // We cannot fallback here when native search (mode 1) is selected
            if (searchMode == 1) {
                throw new RuntimeException();
            }
        }
    }

    /**
     * Constructor for FileFinder
     *
     * @param context The App context
     * @param mode    Mode of search to use
     */
    public FileFinder(Context context, int mode) {
        filter = new SearchFilter(context);
        searchMode = mode;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppConfig.zipSanityCheck = prefs.getBoolean("zip_sanity_check", true);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private List<String> searchDirectory(File mDirectory, List<String> mResult, String mfileType) {
        File[] results = mDirectory.listFiles();
        if (results != null && results.length > 0) {
            for (File file : results) {
                if (file.isDirectory()) {
                    if (filter.isExcluded(file)) {
                        Logger.debug(tag, "Ignoring " + file);
                        continue;
                    }

                    searchDirectory(file, mResult, mfileType);
                } else {
                    if (mfileType == null) {
                        continue;
                    }
                    if (file.getAbsolutePath().endsWith(mfileType) && !FileDeleter.isHiddenFile(file)) {
                        // With the sanity check on, zero-length files are left out.
                        if (AppConfig.zipSanityCheck) {
                            // More expensive but works
                            if (file.length() > 0) {
                                mResult.add(file.getAbsolutePath());
                            }
                        } else {
                            mResult.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return mResult;
    }

    /**
     * Implemented in the crm library and given the roots, the excluded names and the sanity-check
     * flag; searchNative treats a null return as zero results.
     */
    public native ArrayList<String> getFilesNative(List<String> roots, List<String> excluded, boolean zipSanity);

    /**
     * The search mediastore mode
     *
     * @param context Application context
     * @param mResult List of results
     * @return The zip file list
     */
    public List<String> searchMediaStore(final Context context, List<String> mResult) {
        Logger.debug(tag, "Using Android FW file search");
        long finalMS, startMS = System.currentTimeMillis();
        String[] projection = {MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String[] arg = {MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip")};
        // Only rows whose MIME type equals the one Android maps to the zip extension are selected.
        // A SecurityException from the query keeps whatever mResult holds at that point.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, arg, null)) {
            if (cursor == null) {
                Logger.error(tag, "Null cursor");
                // Both early returns skip the time and count update below, so AppConfig keeps the
                // previous search's values.
                return mResult;
            }
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    int mimeTypeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                    int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    String mime = cursor.getString(mimeTypeCol);
                    String filename = cursor.getString(dataCol);

                    if (filename != null && mime != null) {
                        mResult.add(filename);
                        Logger.debug(tag, "Filename - " + filename + ", mime - " + mime);
                    }
                }
                while (cursor.moveToNext());
            } else {
                Logger.error(tag, "Empty db?");
                return mResult;
            }
        } catch (SecurityException ignored) {
        }

        finalMS = System.currentTimeMillis();
        AppConfig.lastSearchTime = (finalMS - startMS);
        AppConfig.lastSearchCount = mResult.size();
        return mResult;
    }

    /**
     * The native search mode
     *
     * @param mResult The storage roots to search
     * @return The zip file list
     */
    public List<String> searchNative(List<String> mResult) {
        Logger.debug(tag, "Using Native file search");
        long finalNS, startNS = System.nanoTime();
        List<String> filesNative = getFilesNative(mResult, filter.getExcluded(), AppConfig.zipSanityCheck);
        finalNS = System.nanoTime();
        // Nanoseconds become whole milliseconds, truncated: 2,500,000 ns gives 2.
        AppConfig.lastSearchTime = (long) ((finalNS - startNS) / (1000000.0));
        AppConfig.lastSearchCount = (filesNative == null) ? 0 : filesNative.size();
        return filesNative;
    }

    /**
     * The search java mode
     *
     * @param searchPath The search path
     * @param mResult    List of results
     * @return The zip file list
     */
    public List<String> searchJava(String searchPath, List<String> mResult) {
        Logger.debug(tag, "Using Java file search");
        long finalMS, startMS = System.currentTimeMillis();
        // mResult is extended in place, so lastSearchCount also counts entries added by earlier
        // calls with the same list.
        List<String> searchJavaList = searchDirectory(new File(searchPath), mResult, ".zip");
        finalMS = System.currentTimeMillis();
        AppConfig.lastSearchTime = (finalMS - startMS);
        AppConfig.lastSearchCount = searchJavaList.size();
        return searchJavaList;
    }
}
