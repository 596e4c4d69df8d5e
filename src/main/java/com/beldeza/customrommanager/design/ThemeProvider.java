/*
 * Declares the theme queries the UI reads: style resource ids for the app and splash themes, color
 * values and color resource ids, circle drawables, and the dark-mode decision. ThemeManager
 * implements it.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;

public interface ThemeProvider {
    int getThemeStyle(Context context);
    int getPrimaryColor(Context context);
    int getAccentColor(Context context);
    int getTextColor(Context context);
    int getCardColor(Context context);
    int getDefaultCircleDrawable();
    int getCircleDrawable(boolean circleStroke);
    int getDarkThemeRes();
    int getSplashThemeStyle(Context context);

    boolean isDarkTheme(Context context);

    void setThemeVariant(int toVariant);

    void onThemeChanged();
    int applyFontSize(Context context, int currentStyle);
    int getAccentColorFromResources(Context context);

    int getPrimaryColorRes();
    int getAccentColorRes();

    int getPrimaryColorFor(Context context, int editTextColor, int i);

    int getAccentColorValue();
}
