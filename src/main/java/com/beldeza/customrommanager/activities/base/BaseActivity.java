package com.beldeza.customrommanager.activities.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.locale.LocaleWrapper;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.util.Logger;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

/**
 * Base activity for theme, color, locale and async-holder setup; locale setup must be ready before
 * attachBaseContext wraps the context.
 */
public class BaseActivity extends AppCompatActivity {
    private final String logTag = "CRM_Base";

    private CompositeDisposable asyncOperations;
    private boolean asyncEnabled;

    // Locales
    private SparseArray<Locale> localeMap;
    private boolean localesReady = false;

    /**
     * Applies the current theme style to the activity.
     */
    public void applyThemeStyle()
    {
        setTheme(ThemeManager.getInstance().getThemeStyle(this));
    }

    /**
     * Applies the color to the navigation bar (where supported), to the views passed and to the action bar background.
     * Unless applied forcefully, nothing is done when the feature flag is enabled.
     *
     * @param color The color you want to apply on to the activity
     * @param forcefully if you want to forcefully apply the color
     * @param views The views which you want to apply the color to.
     */
    public void applyColor(int color, boolean forcefully, View... views)
    {
        // With forcefully false and the feature flag enabled, nothing at all is changed.
        boolean canApply = forcefully || !FeatureFlags.isEnabledByDefault();

        if (canApply) {
            // On Android Lollipop and above, we support theming the navigation bar as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setNavigationBarColor(color);

            for (View view : views)
                ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));

            if (getSupportActionBar() != null)
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void applyThemeColorToViews(int color, View... views)
    {
        applyColor(color, false, views);
    }

    /**
     * Creates the async operation holder, which is released in onDestroy().
     */
    public void enableAsyncOperations()
    {
        asyncOperations = new CompositeDisposable();
        asyncEnabled = true;
    }

    public CompositeDisposable getAsyncOperations()
    {
        // Only logs: the holder is still returned, and it is null if enableAsyncOperations() was
        // never called.
        if (!asyncEnabled)
            Logger.error(logTag, "Async operations not enabled. Please enable it by calling enableAsyncOperations()");

        return asyncOperations;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only when enableAsyncOperations() ran, because the holder is null otherwise.
        if (asyncEnabled)
            asyncOperations.dispose();
    }


    public void hideViewById(int id)
    {
        View v = findViewById(id);
        // An id that is not in the layout is silently ignored.
        if (v != null)
            v.setVisibility(View.GONE);
    }

    private void ensureDefaultLocale(Context context) {
        String d = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_default_locale", "");
        // Stores the device language only when nothing is saved, so index 0 keeps the first stored
        // language even if the system language changes later.
        if (d.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_default_locale", Locale.getDefault().getLanguage()).apply();
        }
    }

    private Locale loadSavedLocale(Context context) {
        Locale locale;
        String d = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_default_locale", "");

        if (!d.isEmpty()) {
            try {
                // Only the first space-separated token is used, e.g. "en US" becomes "en".
                if (d.contains(" ")) {
                    d = d.split(" ")[0];
                }

                locale = new Locale(d);
            } catch (ArrayIndexOutOfBoundsException e) {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }

        return locale;
    }

    private void initLocales(Context context) {
        localeMap = new SparseArray<>();
        // Make sure the default locale is filled in the preferences for use later
        ensureDefaultLocale(context);

        // Keys 0 to 10 are the "pref_language" choices; any other stored value makes localeMap.get
        // return null.
        localeMap.put(0, loadSavedLocale(context));
        localeMap.put(1, Locale.ENGLISH);
        localeMap.put(2, Locale.GERMAN);
        localeMap.put(3, new Locale("es"));
        localeMap.put(4, Locale.FRENCH);
        localeMap.put(5, new Locale("in"));
        localeMap.put(6, new Locale("it"));
        localeMap.put(7, new Locale("nl"));
        localeMap.put(8, new Locale("pl"));
        localeMap.put(9, new Locale("pt"));
        localeMap.put(10, new Locale("ru"));

        localesReady = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the map is built here first; the flag stops a
        // second build.
        if (!localesReady)
            initLocales(base);
        super.attachBaseContext(LocaleWrapper.wrap(base, localeMap.get(PreferenceManager.getDefaultSharedPreferences(base).getInt("pref_language", 0))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!localesReady)
            initLocales(this);
    }
}
