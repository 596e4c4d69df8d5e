package com.beldeza.customrommanager.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    // Clears all values stored in the tspPrefs preferences file
    public static void clearPreferences(Context c) {
        SharedPreferences.Editor prefs2Editor = c.getSharedPreferences("tspPrefs", Context.MODE_PRIVATE)
                .edit();
        // apply writes asynchronously. Only tspPrefs is cleared, not the default preferences.
        prefs2Editor.clear().apply();
    }
}
