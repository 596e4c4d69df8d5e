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
    private long zipCount;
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
        this.typeUsage = typeUsage;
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
