/*
 * Thin wrappers over android.util.Log for debug, error and info messages. They write only while
 * AppConfig.debug is true, and otherwise each call does nothing.
 */
package com.beldeza.customrommanager.util;

import android.util.Log;

import com.beldeza.customrommanager.constants.AppConfig;

public class Logger {
    public static void debug(String tag, String msg) {
        if (AppConfig.debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (AppConfig.debug) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (AppConfig.debug) {
            Log.i(tag, msg);
        }
    }
}
