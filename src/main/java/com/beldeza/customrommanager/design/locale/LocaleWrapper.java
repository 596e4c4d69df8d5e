/*
 * Returns a context whose resources use the given locale, or the base context unchanged when the
 * locale is null.
 */
package com.beldeza.customrommanager.design.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the chosen locale.
 */
public class LocaleWrapper {
    public static Context wrap(Context base, Locale locale) {
        // No locale (an unknown choice) leaves the context as it is.
        if (locale == null)
            return base;

        // The configuration is copied so the base context's own configuration is left untouched.
        // createConfigurationContext then builds a separate context from the copy.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
