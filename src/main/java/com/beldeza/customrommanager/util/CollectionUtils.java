/*
 * Small helpers that turn File lists into name or path strings and back, search an array, and add
 * up longs. Each conversion keeps the input order and any duplicates.
 */
package com.beldeza.customrommanager.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {
    public static List<String> getFileNames(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    public static List<String> getFilePaths(List<File> files) {
        List<String> fileNames = new ArrayList<>();
        for (File file : files) {
            fileNames.add(file.getAbsolutePath());
        }
        return fileNames;
    }

    /**
     * A linear scan that calls equals on each array element, so a null element in the array
     * throws. For example, searching "b" in {"a","b","b"} gives 1, and an element that is absent
     * gives defaultIndex.
     */
    private static int indexOfElement(Object[] collection, Object obj, int defaultIndex) {
        for (int i = 0; i < collection.length; i++) {
            if (collection[i].equals(obj)) {
                return i;
            }
        }
        return defaultIndex;
    }

    public static int indexOf(Object[] collection, Object element, int defaultIndex)
    {
        return indexOfElement(collection, element, defaultIndex);
    }

    public static long sum(long[] collection)
    {
        // An empty array gives 0. A total past Long.MAX_VALUE wraps around silently, as Java long
        // addition does.
        long result = 0L;
        for (long l : collection) {
            result += l;
        }
        return result;
    }

    public static List<File> toFiles(List<String> fileNames) {
        List<File> files = new ArrayList<>();
        for (String fileName: fileNames) {
            files.add(new File(fileName));
        }
        return files;
    }
}
