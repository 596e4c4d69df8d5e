/*
 * Fixed build flags: not pro, not beta, and features enabled by default.
 */
package com.beldeza.customrommanager.util;

public class FeatureFlags {
    public static boolean isPro() {
        return false;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    public static boolean isBeta() {
        return false;
    }
}
