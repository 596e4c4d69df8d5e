package com.beldeza.customrommanager.constants;

import com.beldeza.customrommanager.free.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lookup lists for ROM, GApps and addon names and their icons.
 */
public final class RomLists {
    /** The names of the ROMs **/
    public static final List<String> romNames = Arrays.asList("cm", "lineage", "AospExtended", "aosp", "RR", "ResurrectionRemix", "Resurrection",
            "omni", "pa", "aicp", "miui", "Nitrogen", "slim", "aoscp", "Cypher",
            "PixelExperience", "du", "Viper", "syberia", "CARBON", "XOSP", "OCT", "crDroid" , "GlazeOS",
            "AOSiP", "Havoc", "Bootleggers", "Evolution", "Bliss", "dot" , "Xtended", "StagOS", "AOSPA-Extended", "aokp");

    /**
     * Has 17 entries against 34 in romNames, so not every romNames index is valid here.
     */
    public static final List<Integer> romIcons = Arrays.asList(2131230820, 2131230924, 2131230805, R.drawable.rom,
            2131230968, 2131230968, 2131230968, 2131230959, 2131230960,
            2131230806, 2131230935, 2131230946, 2131230970,
            2131230807, 2131230807, 2131230961, 2131230829);

    /**
     * The icon of the ROM at this index of romNames, or the generic ROM icon where romIcons has
     * none.
     */
    public static int romIcon(int index) {
        return index >= 0 && index < romIcons.size() ? romIcons.get(index) : R.drawable.rom;
    }

    /** The names of the GApps **/
    public static final List<String> gappsNames = Arrays.asList("open_gapps", "gapps");

    /** The icons for GApps **/
    public static final List<Integer> gappsIcons = Arrays.asList(2131230890, R.drawable.gapps);

    /** Names for addon zips **/
    public static final List<String> addonNames = Arrays.asList("addon", "add-on", "add_on");

    /** Returns the colored variant of an icon, or the icon itself if there is none **/
    public static int colorizeIcon(int normalIcon) {
        // A switch on R.drawable ids needs them to be compile-time constants. Ids without a
        // colored variant, including the raw numbers in the lists above, come back unchanged.
        switch (normalIcon) {
            case R.drawable.gapps:
                return R.drawable.gapps_colored;
            case R.drawable.ic_android:
                return R.drawable.ic_android_colored;
            case R.drawable.ic_kernel:
                return R.drawable.ic_kernel_colored;
            case R.drawable.ic_patch:
                return R.drawable.ic_patch_colored;
            case R.drawable.ic_addon:
                return R.drawable.ic_addon_colored;
            case R.drawable.utilis:
                return R.drawable.utilis_colored;
            default:
                return normalIcon;
        }
    }
}
