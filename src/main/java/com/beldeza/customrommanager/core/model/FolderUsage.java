/*
 * Holds storage figures for one volume path, or "ALL" for all volumes: total and used bytes, a zip
 * count, and a map from zip type to category name to CategoryUsage. The caller sets the figures.
 * The getters add up the nested map each time they are called, per type in getTotals and across
 * all types in the sum-based getters.
 */
package com.beldeza.customrommanager.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The usage of one storage volume ("ALL" for all of them): its size, what is used, and its zips
 * by zip type and category.
 */
public class FolderUsage {
    private final String path;
    private long totalBytes;
    private long usedBytes;
    /**
     * Set on its own and not derived from typeUsage; nothing here keeps the two in step.
     */
    private long zipCount;
    /**
     * Maps zip type to category name to that category's counts and sizes; a type absent from the
     * map has no zips here.
     */
    private Map<Integer, Map<String, CategoryUsage>> typeUsage = new HashMap<>();

    private FolderUsage(String path) {
        this.path = path;
    }

    public static FolderUsage create(String path) {
        return new FolderUsage(path);
    }

    public String getPath() {
        return path;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public long getZipCount() {
        return zipCount;
    }

    public void setZipCount(long zipCount) {
        this.zipCount = zipCount;
    }

    public void setTypeUsage(Map<Integer, Map<String, CategoryUsage>> typeUsage) {
        // Keeps the caller's map itself, so later changes to it show up in every getter.
        this.typeUsage = typeUsage;
    }

    /**
     * The zips of a type by category, or null when the volume has none of that type.
     */
    public Map<String, CategoryUsage> getCategories(int type) {
        return typeUsage.get(type);
    }

    /**
     * The count and size of a type's zips, or null when the volume has none of that type.
     */
    public Totals getTotals(int type) {
        Map<String, CategoryUsage> categories = typeUsage.get(type);
        if (categories == null)
            return null;
        // A new object on each call, so callers may change it freely; for example, categories of 3
        // zips and 100 bytes and of 2 zips and 50 bytes give 5 zips and 150 bytes.
        Totals totals = new Totals(0, 0);
        for (CategoryUsage usage : categories.values()) {
            totals.count += usage.count;
            totals.size += usage.size;
        }
        return totals;
    }

    private long sum(boolean flashable, boolean size) {
        long sum = 0;
        for (Map<String, CategoryUsage> categories : typeUsage.values()) {
            for (CategoryUsage usage : categories.values())
                sum += flashable ? (size ? usage.flashableSize : usage.flashableCount) : (size ? usage.size : usage.count);
        }
        return sum;
    }

    public long getZipSize() {
        return sum(false, true);
    }

    public long getInstallableZipCount() {
        return sum(true, false);
    }

    public long getInstallableZipSize() {
        return sum(true, true);
    }

    public static class Totals {
        public static final Totals EMPTY = new Totals(0, 0);

        public long count;
        public long size;

        public Totals(long count, long size) {
            this.count = count;
            this.size = size;
        }
    }

    /**
     * The zips of one category: all of them, and the flashable ones.
     */
    public static class CategoryUsage {
        public long count;
        public long size;
        public long flashableCount;
        public long flashableSize;

        public CategoryUsage(long count, long size, long flashableCount, long flashableSize) {
            this.count = count;
            this.size = size;
            this.flashableCount = flashableCount;
            this.flashableSize = flashableSize;
        }
    }
}
