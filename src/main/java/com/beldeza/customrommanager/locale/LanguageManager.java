/*
 * Reads the language names from a string array and picks the one at the integer stored under
 * "pref_language", so the array order must match the stored indices.
 */
package com.beldeza.customrommanager.locale;

import android.content.Context;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.free.R;

import java.util.Arrays;
import java.util.List;

/**
 * The language names in the order of the "pref_language" choices.
 */
public class LanguageManager {
    public static List<String> getLanguages(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.languages));
    }

    public static String getLanguageName(Context context) {
        List<String> languages = getLanguages(context);
        int index = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_language", 0);
        // An out-of-range stored index falls back to the first name. For example, 7 with five
        // names gives the name at 0.
        return languages.get(index < 0 || index >= languages.size() ? 0 : index);
    }
}
