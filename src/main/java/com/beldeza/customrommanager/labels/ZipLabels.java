package com.beldeza.customrommanager.labels;

import com.beldeza.customrommanager.constants.AppConstants;
import com.beldeza.customrommanager.core.model.ZipFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to find labels for a ZIP
 */
public class ZipLabels {

    /**
     * Get kind label
     */
    public static String getKindLabel(ZipFileInfo zipFileInfo, String backup) {
        // Kinds 1 and 2 map to fixed labels; kind 6 and any other kind end up as backup.
        switch (zipFileInfo.getType()) {
            case 1:
                return "rom";
            case 2:
                return "gapps";
            case 6:
                return getDefaultLabel(zipFileInfo, backup);
        }
        return backup;
    }

    /**
     * Get category label
     */
    public static String getCategoryLabel(ZipFileInfo zip, String backup) {
        return matchKeyword(zip, AppConstants.gappsNames, backup);
    }

    /**
     * Get type from zip file
     */
    public static String getTypeLabel(ZipFileInfo zip, String backup) {
        return matchKeyword(zip, AppConstants.romNames, backup);
    }

    // Helper to get labels
    private static String matchKeyword(ZipFileInfo zip, String[] keywords, String defaultValue) {
        // The first keyword in array order found in the lower-cased path wins and is itself
        // returned. Keywords containing upper-case letters never match.
        for (String str : keywords)
            if (zip.getPath().toLowerCase().contains(str))
                return str;
        return defaultValue;
    }

    // Get status label
    public static String getStatusLabel(ZipFileInfo zipFileInfo, String defaultLabel) {
        // Statuses 2 and 3 both count as official.
        switch (zipFileInfo.getStatus()) {
            case 2:
            case 3:
                return "OFFICIAL";
            case 1:
                return "UNOFFICIAL";
        }
        return defaultLabel;
    }

    public static List<String> getZipNames(List<ZipFileInfo> zipFileInfos) {
        List<String> zipNames = new ArrayList<>();
        for (ZipFileInfo fileInfo : zipFileInfos) {
            zipNames.add(fileInfo.getName());
        }
        return zipNames;
    }

    // Default label is backup label when zip name cannot be decided
    public static String getDefaultLabel(ZipFileInfo zipFileInfo, String backup) {
        return backup;
    }


    // Get name of category by index
    public static String getCategoryName(int categoryIndex) {
        // Index must be 0 to 6, e.g. 3 gives "Kernel"; anything else throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{"Default/Undetermined", "ROM", "GApp", "Kernel", "Patch", "Add-on", "Others"}[categoryIndex];
    }
}
