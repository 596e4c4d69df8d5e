package com.beldeza.customrommanager.constants;

import com.beldeza.customrommanager.free.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helper class which stores and provides initialised values for ROM, Gapps etc names
 * also containing static values for menu ids, size units
 */
public class AppConstants {
    /**
     * Different menu IDs
     **/
    public static final List<Integer> menuIds = Arrays.asList(3, 4, 5, 6);
    /**
     * Ids 1 and 2 form the primary and secondary groups, and menuIds starts at 3.
     */
    public static final List<Integer> primaryIds = Collections.singletonList(1);
    public static final List<Integer> secondaryIds = Collections.singletonList(2);
    /**
     * Holds 1 to 5, so the primary and secondary ids are in it but 6 from menuIds is not.
     */
    public static final List<Integer> allIds = Arrays.asList(1, 2, 3, 4, 5);

    /**
     * The names of the ROMs
     **/
    @Deprecated
    public static final String[] romNames = {"cm", "lineage", "AospExtended", "aosp", "RR", "ResurrectionRemix", "Resurrection",
            "omni", "pa", "aicp", "miui", "Nitrogen", "slim", "aoscp", "Cypher",
            "PixelExperience", "du", "Viper", "syberia", "CARBON", "XOSP", "OCT", "crDroid" , "GlazeOS",
            "AOSiP", "Havoc", "Bootleggers", "Evolution", "Bliss", "dot" , "Xtended", "StagOS", "AOSPA-Extended", "aokp"};

    /**
     * Holds the same values as RomLists.romIcons.
     */
    @Deprecated
    public static final int romIcons[] = {2131230820, 2131230924, 2131230805, R.drawable.rom,
            2131230968, 2131230968, 2131230968, 2131230959, 2131230960,
            2131230806, 2131230935, 2131230946, 2131230970,
            2131230807, 2131230807, 2131230961, 2131230829};

    /**
     * The names of the GApps
     **/
    @Deprecated
    public static final String[] gappsNames = {"open_gapps"};

    /**
     * The icons for GApps
     **/
    @Deprecated
    public static final int gappsIcons[] = {2131230890};

    /**
     * The icon for different types of zips
     **/
    @Deprecated
    public static final int zipIcons[] = {R.drawable.ic_kernel, R.drawable.ic_patch, R.drawable.ic_addon,
            R.drawable.utilis};

    /**
     * Names for addons
     **/
    @Deprecated
    public static final String[] addonNames = {"addon", "add-on", "add_on"};

    /**
     * Size units
     **/
    public static final String[] sizeUnits = {"B", "kB", "MB", "GB", "TB"};

    /**
     * Potential paths containing OpenRecoveryScript file
     **/
    public static final List<String> recoveryScripts = Arrays.asList(
            "/cache/recovery/openrecoveryscript",
            "/data/cache/recovery/openrecoveryscript",
            "/persist/cache/recovery/openrecoveryscript"
    );

    /**
     * These limits are static and not final, so any assignment changes them for every reader in
     * the process.
     */
    public static int maxWidth = 1200;
    public static int maxHeight = 132;
    /**
     * Partition labels in display order.
     */
    public static final String[] partitionNames = {"System", "Data", "Cache", "Recovery", "Boot", "Android Secure", "External SD"};

    /**
     * List of preference keys
     */
    public static final List<String> prefKeys = Arrays.asList(
            "backup_on_board",
            "popular_section",
            "zip_file_organiser",
            "folder_settings",
            "installation_queue_2.0"
    );
}
