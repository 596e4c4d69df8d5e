package com.beldeza.customrommanager.activities.v4;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.design.ThemeManager;

/**
 * Static hooks of the v4 screens, called through the Default*Callback singletons. Each marks what
 * the screens bring back in step, as the settings screen and the troubleshooting screen do.
 */
public final class ScreenDefaults {
    private ScreenDefaults() {
    }

    /**
     * The screens follow the stored settings again: the home screen restarts when it resumes.
     */
    public static void syncDefaults() {
        AppConfig.settingsChanged = true;
    }

    /**
     * The home screen loads the file index again when it resumes.
     */
    public static void reloadDefaults() {
        AppConfig.rescanRequired = true;
    }

    /**
     * Screens go back to the default theme variant 1.
     */
    public static void refreshDefaults() {
        ThemeManager.getInstance().setThemeVariant(1);
    }
}
