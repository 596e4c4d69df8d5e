/*
 * Decides whether the battery is charged enough to go on, using the user's battery safety
 * preferences and the system battery level.
 */
package com.beldeza.customrommanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

public class BatteryUtils {
    private static int getBatteryLevel(Context context) {
        BatteryManager bm = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        // Without a BatteryManager the level counts as full, so the threshold check passes.
        if (bm == null)
            return 100;
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean canCheckBattery() {
        return true;
    }

    public static boolean isBatteryAboveThreshold(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean safeSwitch = prefs.getBoolean("batt_safe_switch", true);
        int threshold = prefs.getInt("batt_min_threshold", 15);

        // With the switch off, the check always passes. Otherwise the level must be strictly above
        // the threshold, which defaults to 15, so 15% fails and 16% passes.
        return !safeSwitch || BatteryUtils.getBatteryLevel(context) > threshold;
    }
}
