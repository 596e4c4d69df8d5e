/*
 * Holds process-wide static settings and flags that any class reads and writes directly; they
 * start from these values each time the process starts, and nothing here saves them.
 */
package com.beldeza.customrommanager.constants;

/**
 * Flags shared by the screens for the life of the process. Each flag stands under one name.
 */
public class AppConfig {
    public static boolean debug = false;
    public static boolean adsDisabled = false;
    public static boolean appSale = false;
    public static boolean closeRequested = false;
    public static boolean deviceCodenameChanged = false;
    public static boolean iapChecked = false;
    public static boolean iapRestoreActive = false;
    public static int lastSearchCount = 0;
    public static long lastSearchTime = 0;
    public static boolean partitionsChanged = false;
    public static boolean rescanRequired = false;
    public static boolean rootAvailable = false;
    public static boolean settingsChanged = false;
    public static boolean useInstallationQueueV2 = false;
    /**
     * The only flag that starts as true.
     */
    public static boolean zipSanityCheck = true;
}
