/*
 * Builds ZipFileInfo objects from file paths and narrows them for the screens: by an official
 * build's rules, by zip type, by validity and one excluded path, or by official status. Every call
 * reads the paths again and builds new infos. The sorting and filtering methods change the
 * caller's list in place.
 */
package com.beldeza.customrommanager.core;

import android.content.Context;

import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.labels.ZipLabels;
import com.beldeza.customrommanager.server.FileServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Turns the paths of the file index into zip infos, selects those of a build or category, and
 * sorts and filters them.
 */
public class ItemSelector {
    /**
     * One info per path, in the same order, built from the file each time.
     */
    public static List<ZipFileInfo> loadZips(Context context, List<String> paths) {
        List<ZipFileInfo> zips = new ArrayList<>();
        for (String path : paths)
            zips.add(ZipFileInfo.fromFile(new File(path)));
        return zips;
    }

    public static ZipFileInfo getZipInfo(Context context, String path, ZipFileInfo fallback) {
        // A null path returns the fallback unchanged; any other path is read again.
        return path == null ? fallback : ZipFileInfo.fromFile(new File(path));
    }

    /**
     * The zips of the file index that belong to the build; none for no build.
     */
    public static List<ZipFileInfo> selectZips(Context context, CategoryRule build) {
        List<ZipFileInfo> selected = new ArrayList<>();
        if (build == null)
            return selected;
        // Takes the full index from FileServer on each call, so the result follows the index at
        // that moment.
        for (ZipFileInfo zip : loadZips(context, FileServer.getInstance().getFiles())) {
            if (build.matches(zip.getFileName(), zip.getType()))
                selected.add(zip);
        }
        return selected;
    }

    /**
     * The zips of the paths in a category (0 all, else a zip type), optionally valid files only.
     */
    public static List<ZipFileInfo> getFilteredFiles(Context context, List<String> paths, ZipFileInfo exclude, int category, boolean validOnly) {
        List<ZipFileInfo> zips = new ArrayList<>();
        for (ZipFileInfo zip : loadZips(context, paths)) {
            // All three tests must pass: category 0 lets any type through, validOnly false skips
            // the validity test, and exclude is matched by path, not by object.
            if ((category == 0 || zip.getType() == category) && (!validOnly || zip.isValid())
                    && (exclude == null || !exclude.getPath().equals(zip.getPath())))
                zips.add(zip);
        }
        return zips;
    }

    /**
     * Sorts the list in place by build date (376) or version (375), descending when order is
     * true; any other key keeps the order.
     */
    public static void setFilter(List<ZipFileInfo> files, int filterBy, boolean order) {
        Comparator<ZipFileInfo> comparator;
        if (filterBy == 376)
            comparator = Comparator.comparingLong(ZipFileInfo::getDate);
        else if (filterBy == 375)
            comparator = (a, b) -> compareVersions(a.getVersion(), b.getVersion());
        else
            return;
        // List.sort is stable, so zips with equal dates or versions keep their earlier relative
        // order in either direction.
        files.sort(order ? comparator.reversed() : comparator);
    }

    /**
     * Keeps only unofficial (bit 1) and/or official (bit 2) builds, then sorts as setFilter;
     * with no bit set every build stays.
     */
    public static void setFilterWithOfficial(List<ZipFileInfo> files, int filterBy, int officialFilter, boolean order) {
        if (officialFilter != 0) {
            files.removeIf(zip -> {
                // Status 2 or more counts as official. With officialFilter 1 only zips below 2
                // stay, with 2 only those at 2 or above stay, and with 3 every zip stays.
                boolean official = zip.getStatus() >= 2;
                return !((official && (officialFilter & 2) != 0) || (!official && (officialFilter & 1) != 0));
            });
        }
        setFilter(files, filterBy, order);
    }

    private static int compareVersions(String a, String b) {
        // Compares dot-separated numeric parts from the left, and a missing or empty part counts
        // as 0. So "1.10" is above "1.9" (10 against 9) and "1.0" equals "1". A part that is not a
        // whole number makes Integer.parseInt throw NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    /**
     * The zip's labels: its kind, its ROM or GApps name and its build status; unknown ones are
     * null.
     */
    public static List<String> getTags(ZipFileInfo zip) {
        // Type 2 zips take the category label in the second slot and all others take the type
        // label; the list from Arrays.asList has a fixed size of three.
        return Arrays.asList(ZipLabels.getKindLabel(zip, null),
                zip.getType() == 2 ? ZipLabels.getCategoryLabel(zip, null) : ZipLabels.getTypeLabel(zip, null),
                ZipLabels.getStatusLabel(zip, null));
    }
}
