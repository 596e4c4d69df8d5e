/*
 * Reads build and device facts through SystemProps, falling back to the app's localized "unknown"
 * text for missing values. The codename alone can be overridden by a value saved in the default
 * shared preferences.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.SystemProps;

public class DeviceInfo {
    /* Getters */

    public static String getReleaseVersion(Context context) {
        return SystemProps.getProperty("ro.build.version.release", context.getString(R.string.unknown));
    }

    public static String getBuildId(Context context) {
        return SystemProps.getProperty("ro.build.id", context.getString(R.string.unknown));
    }

    public static String getDeviceCodename(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A saved "deviceCodename" preference takes priority over the system property, so it can
        // replace the detected codename.
        String codeName = prefs.getString("deviceCodename", null);

        if (codeName != null)
            return codeName;

        return SystemProps.getProperty("ro.product.device", context.getString(R.string.unknown));
    }

    public static String getDeviceName(Context context) {
        // Brand and model use empty defaults and are joined by one space, with no "unknown"
        // fallback.
        return SystemProps.getProperty("ro.product.brand", "") + " " + SystemProps.getProperty("ro.product.model", "");
    }

    public static String getSecurityPatch(Context context) {
        return SystemProps.getProperty("ro.build.version.security_patch", context.getString(R.string.unknown));
    }
}
