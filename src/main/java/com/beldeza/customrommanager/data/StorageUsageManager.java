/*
 * Runs two independent computations. refresh builds a FolderUsage for each detected storage path
 * plus a leading aggregate, bucketing every indexed zip under that path by type and then by the
 * name of the first matching CategoryRule, with counts, sizes and flashable figures. tally adds
 * per-type and flashable-or-not totals from a given list into the arrays. Both open every zip
 * through FlashableZip.inspectZip, and the getters return the live arrays and list.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.os.StatFs;

import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.core.model.FolderUsage;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.server.OfficialZipServer;
import com.beldeza.customrommanager.util.CollectionUtils;
import com.beldeza.customrommanager.filemanager.StorageDetector;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * zipCounts and zipSizes accumulate across tally() calls, while refresh() rebuilds volumes from
 * scratch.
 */
public class StorageUsageManager {
    /**
     * This class manages the storage usage mechanism of the app
     * It calculates the storage usage of the app.
     */

    public static StorageUsageManager create() {
        return new StorageUsageManager();
    }

    /**
     * One slot per zip type, indexed by type - 1, so types must be 1 to 6.
     */
    private final long[] zipCounts = new long[6];
    private final long[] zipSizes = new long[6];

    /**
     * Index 0 holds flashable zips, index 1 the rest.
     */
    private final long[] flashableCounts = new long[2];
    private final long[] flashableSizes = new long[2];

    private final List<FolderUsage> volumes = new ArrayList<>();

    public long[] getCounts() {
        // Returns the live array, so writing to it changes the totals.
        return zipCounts;
    }

    public long[] getSizes() {
        return zipSizes;
    }

    public long[] getFlashableCounts() {
        return flashableCounts;
    }

    public long[] getFlashableSizes() {
        return flashableSizes;
    }

    public List<FolderUsage> getVolumes() {
        return volumes;
    }

    public long getTotalCount() {
        // Equals the number of files passed to all tally calls so far.
        return CollectionUtils.sum(zipCounts);
    }

    public long getTotalSize() {
        return CollectionUtils.sum(zipSizes);
    }

    public void refresh(Context context) {
        // Only the volume list is rebuilt; the arrays that tally fills are left untouched.
        volumes.clear();

        // Aggregate entry "ALL" that sums every detected path; it ends up first in volumes.
        FolderUsage psuedo = FolderUsage.create("ALL");

        Map<Integer, Map<String, FolderUsage.CategoryUsage>> psuedo_usages = new HashMap<>();

        List<ZipFileInfo> zipFileInfos = ItemSelector.loadZips(context, FileServer.getInstance().getFiles());

        // Called before getZips, whose rules the category lookup below depends on.
        OfficialZipServer.getInstance().ensureLoaded(context);
        List<CategoryRule> zipsToLookup = OfficialZipServer.getInstance().getZips();

        StorageDetector storageDetector = new StorageDetector(context);
        List<String> paths = storageDetector.getCachedOrDetected();

        for (String path : paths) {
            FolderUsage folderUsage = FolderUsage.create(path);

            try {
                // StatFs throws IllegalArgumentException for a path it cannot stat; that volume
                // then reports 0 bytes, but its zips are still counted.
                StatFs statFs = new StatFs(path);
                folderUsage.setTotalBytes(statFs.getTotalBytes());
                // For example, 64 GB total with 20 GB available gives 44 GB used.
                folderUsage.setUsedBytes(statFs.getTotalBytes() - statFs.getAvailableBytes());
            } catch (IllegalArgumentException e) {
                folderUsage.setTotalBytes(0);
                folderUsage.setUsedBytes(0);
            }

            psuedo.setTotalBytes(psuedo.getTotalBytes() + folderUsage.getTotalBytes());
            psuedo.setUsedBytes(psuedo.getUsedBytes() + folderUsage.getUsedBytes());

            long zipCount = 0;

            // Made fresh for each path so that volumes do not share usage objects; the map is
            // keyed by zip type, then by category name.
            Map<Integer, Map<String, FolderUsage.CategoryUsage>> usages = new HashMap<>();

            for (ZipFileInfo zipFileInfo : zipFileInfos) {
                // Prefix match: when one detected path is a prefix of another, a zip under the
                // longer path is counted in both volumes and twice in "ALL".
                if (!zipFileInfo.getPath().startsWith(path)) {
                    continue;
                }

                Map<String, FolderUsage.CategoryUsage> map = usages.get(zipFileInfo.getType());
                Map<String, FolderUsage.CategoryUsage> psuedomap = psuedo_usages.get(zipFileInfo.getType());

                if (map == null) {
                    map = new HashMap<>();
                }

                if (psuedomap == null) {
                    psuedomap = new HashMap<>();
                }

                zipCount++;

                // Category used when no rule matches.
                String category = context.getString(R.string.other_zips);

                // Use the first matching category rule
                for (CategoryRule categoryRule : zipsToLookup) {
                    // Rule order decides, because only the first matching rule is used.
                    if (categoryRule.matches(zipFileInfo.getFileName(), zipFileInfo.getType())) {
                        category = categoryRule.getName();
                        break;
                    }
                }

                FolderUsage.CategoryUsage categoryUsage = map.get(category);

                if (categoryUsage == null) {
                    categoryUsage = new FolderUsage.CategoryUsage(0, 0, 0, 0);
                }

                // Keyed the same way but spanning every path, so one category found under two
                // volumes adds up in a single aggregate entry.
                @SuppressWarnings("ConstantConditions") FolderUsage.CategoryUsage psuedocategoryUsage = psuedomap.get(category);

                if (psuedocategoryUsage == null) {
                    psuedocategoryUsage = new FolderUsage.CategoryUsage(0, 0, 0, 0);
                }

                categoryUsage.count++;
                categoryUsage.size += zipFileInfo.getSize();

                psuedocategoryUsage.count++;
                psuedocategoryUsage.size += zipFileInfo.getSize();

                // Bit 0 of the inspection result marks a flashable zip.
                if ((FlashableZip.inspectZip(zipFileInfo.getPath()) & 1) == 1) {
                    ++categoryUsage.flashableCount;
                    categoryUsage.flashableSize += zipFileInfo.getSize();

                    ++psuedocategoryUsage.flashableCount;
                    psuedocategoryUsage.flashableSize += zipFileInfo.getSize();
                }

                // Written back because the map or usage may have been newly created above.
                map.put(category, categoryUsage);
                usages.put(zipFileInfo.getType(), map);

                psuedomap.put(category, psuedocategoryUsage);
                psuedo_usages.put(zipFileInfo.getType(), psuedomap);
            }

            // Equals the sum of the counts over all categories in usages.
            folderUsage.setZipCount(zipCount);
            folderUsage.setTypeUsage(usages);

            psuedo.setZipCount(psuedo.getZipCount() + folderUsage.getZipCount());

            volumes.add(folderUsage);
        }

        psuedo.setTypeUsage(psuedo_usages);
        // Added after the loop so its totals are complete, and at index 0 so it precedes the real
        // volumes.
        volumes.add(0, psuedo);
    }

    /**
     * Adds to the existing totals without resetting them. The listener gets running totals after
     * each file.
     */
    public void tally(List<ZipFileInfo> files, ProgressListener listener) {
        for (ZipFileInfo zipFileInfo : files) {
            // Types from fromFile run 1 to 6; for example, a GApps zip (type 2) goes to index 1.
            ++zipCounts[zipFileInfo.getType() - 1];
            zipSizes[zipFileInfo.getType() - 1] += zipFileInfo.getSize();

            // Unreadable files also land in index 1, since inspectZip gives 0 for them.
            if ((FlashableZip.inspectZip(zipFileInfo.getPath()) & 1) == 1) {
                ++flashableCounts[0];
                flashableSizes[0] += zipFileInfo.getSize();
            } else {
                ++flashableCounts[1];
                flashableSizes[1] += zipFileInfo.getSize();
            }

            if (listener != null) {
                // The totals cover all tally calls, not just this list: after an earlier tally of
                // 3 files, a list of 2 reports 4 and then 5.
                listener.onProgress(getTotalCount(), getTotalSize());
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long count, long size);
    }
}
