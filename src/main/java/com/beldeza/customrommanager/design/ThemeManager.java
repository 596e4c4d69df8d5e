/*
 * Singleton theme source. It picks app and splash style resources from two 2x2 tables, indexed by
 * dark mode and by the saved font size, and returns light or dark colors. isDarkTheme reads the
 * saved dark-theme choice or the system night mode and stores the result in currentTheme. The
 * color getters read only that stored value, so they follow the context last passed to isDarkTheme
 * or to the two style getters, which call it.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.constants.TriState;
import com.beldeza.customrommanager.free.R;

public class ThemeManager implements ThemeProvider {
    /**
     * Created eagerly with the class. The private constructor keeps this the only instance, so its
     * currentTheme is shared by every caller.
     */
    private final static ThemeManager instance = new ThemeManager();
    /**
     * Row 0 holds the dark styles and row 1 the light ones, matching booleanToIndex. The column is
     * the font_size preference: 0 for the FontNormal style and 1 for FontSmall.
     */
    private final int[][] themeStyles = new int[][]{
            {R.style.AppThemeDark_FontNormal, R.style.AppThemeDark_FontSmall},
            {R.style.AppTheme_FontNormal, R.style.AppTheme_FontSmall},
    };

    private final int[][] splashThemeStyles = new int[][]{
            {R.style.SplashThemeDark_FontNormal, R.style.SplashThemeDark_FontSmall},
            {R.style.SplashTheme_FontNormal, R.style.SplashTheme_FontSmall },
    };

    private final int primaryColorRes = R.color.colorPrimary;
    private final int accentColorRes = R.color.colorAccent;
    private final int lightAccentColor = Color.parseColor("#ff4081");

    private final int darkPrimaryColorRes = R.color.colorDarkPrimary;
    private final int darkAccentColorRes = R.color.colorAccentDark;
    private final int darkAccentColor = Color.parseColor("#ff9900");
    /**
     * Written only by isDarkTheme. Before the first call, the getters read TriState.DEFAULT
     * through resolve(false).
     */
    private TriState currentTheme = TriState.DEFAULT;

    private final int lightCardColor = Color.parseColor("#e6e6e6");
    private final int darkCardColor = Color.parseColor("#505050");

    /**
     * Pins index into 0..size-1. With size 2, index -1 gives 0, 5 gives 1, and 1 stays 1, so an
     * out-of-range font_size still selects a valid column.
     */
    private int clampIndex(int size, int index) {
        return (index < 0) ? 0 : (index >= size) ? size - 1 : index;
    }

    private int booleanToIndex(boolean value) {
        return value ? 0 : 1;
    }

    private int getFontSizeSetting(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when the preference was never saved, which selects column 0.
        return sharedPreferences.getInt("font_size", 0);
    }

    private ThemeManager()  {}

    public static ThemeManager getInstance() {
        return instance;
    }

    @Override
    public void setThemeVariant(int toVariant) {
        // No-op
    }

    @Override
    public int getThemeStyle(Context context) {
        boolean isDarkTheme = isDarkTheme(context);
        int fontSize = getFontSizeSetting(context);

        // For a dark theme with font_size 1 this reads themeStyles[0][1], and a font_size of 3 is
        // clamped to column 1. The isDarkTheme call also refreshes currentTheme.
        return themeStyles[clampIndex(themeStyles.length, booleanToIndex(isDarkTheme))][clampIndex(themeStyles[0].length, fontSize)];
    }

    @Override
    public int getSplashThemeStyle(Context context) {
        boolean isDarkTheme = isDarkTheme(context);
        int fontSize = getFontSizeSetting(context);

        return splashThemeStyles[clampIndex(splashThemeStyles.length, booleanToIndex(isDarkTheme))][clampIndex(splashThemeStyles[0].length, fontSize)];
    }

    @Override
    public int getPrimaryColorRes() {
        return currentTheme.resolve(false) ? darkPrimaryColorRes : primaryColorRes;
    }

    @Override
    public int getAccentColorRes() {
        return currentTheme.resolve(false) ? darkAccentColorRes : accentColorRes;
    }

    @Override
    public int getPrimaryColorFor(Context context, int lightColor, int darkColor) {
        return getPrimaryColor(context);
    }

    @Override
    public int getAccentColorFromResources(Context context) {
        boolean isDarkTheme = currentTheme.resolve(false);
        // Unlike getAccentColor, which returns a fixed parsed value, this looks the color up in
        // the context's resources.
        return context.getResources().getColor(isDarkTheme ? darkAccentColorRes : accentColorRes);
    }

    @Override
    public int getAccentColorValue() {
        return currentTheme.resolve(false) ? darkAccentColor : lightAccentColor;
    }

    @Override
    public void onThemeChanged() {
        // Nothing to do here
    }

    @Override
    public int getAccentColor(Context context) {
        return getAccentColorValue();
    }

    @Override
    public int getPrimaryColor(Context context) {
        boolean isDarkTheme = currentTheme.resolve(false);
        return context.getResources().getColor(isDarkTheme ? darkPrimaryColorRes : primaryColorRes);
    }

    @Override
    public int getCardColor(Context context) {
        return currentTheme.resolve(false) ? darkCardColor : lightCardColor;
    }

    @Override
    public int getTextColor(Context context) {
        return Color.parseColor(currentTheme.resolve(false) ? "#222222" : "#fefefe");
    }

    @Override
    public int getDarkThemeRes() {
        return R.style.AppThemeDark;
    }

    @Override
    public int getDefaultCircleDrawable() {
        return getCircleDrawable(false);
    }

    @Override
    public int getCircleDrawable(boolean circleStroke) {
        return circleStroke ? R.drawable.circle_stroke : R.drawable.circle;
    }

    @Override
    public boolean isDarkTheme(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no choice was saved. Any positive value is a saved choice: 1 means dark and any
        // other positive value means light.
        int choice = sharedPreferences.getInt("dark_theme_v2", 0);

        // If a decision is already made, use it
        if (choice > 0) {
            // Example: a device in night mode with dark_theme_v2 at 0 gets
            // TriState.fromBoolean(true), but a saved value of 2 overrides that with false.
            currentTheme = TriState.fromBoolean(choice == 1);
        } else {
            // Fall back to the system night mode
            boolean isDarkTheme = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            currentTheme = TriState.fromBoolean(isDarkTheme);
        }

        return currentTheme.resolve(false);
    }

    @Override
    public int applyFontSize(Context context, int assignedFontSize) {
        return assignedFontSize;
    }
}
