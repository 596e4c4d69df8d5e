/*
 * Static helpers that tint widgets with one color: buttons get a background tint, floating action
 * buttons a background tint, and progress bars an indeterminate tint. tintButtons gets the accent
 * color from the ThemeManager singleton and passes it to applyTint, so callers either supply a
 * color or let the theme choose it.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** @noinspection unused*/
public class ButtonTints {

    public static void logMessage(Context context, Object... message) {
    }

    public static void logDebug(Object... message) {
    }

    public static void logWarning(Object... message) {
    }

    public static void logError(Object... message) {
    }

    public static void logInfo(Object... message) {
    }

    /**
     * Passing no buttons still looks up the color, but then tints nothing because the varargs
     * array is empty.
     */
    public static void tintButtons(Context context, Button... buttons) {
        ThemeManager themeManager = ThemeManager.getInstance();
        int color = themeManager.getAccentColorFromResources(context);
        applyTint(color, buttons);
    }

    public static void applyTint(int color, Button... buttons) {
        for(Button button: buttons) {
            // ColorStateList.valueOf builds a list with one color for every state, so pressed,
            // focused and disabled buttons all get the same tint.
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color));
        }
    }

    public static void tintFab(Context context, int color, FloatingActionButton fab) {
        fab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public static void tintProgressBar(Context context, int color, ProgressBar progressBar) {
        // Only the indeterminate drawable is tinted; a determinate progress bar keeps its own
        // progress colors.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public static void setButtonStyle(Context context, int styleRes, Button... buttons) {
    }

    public static void setButtonBackground(Context context, int drawableRes, Button... buttons) {
    }

    public static void setButtonText(Context context, int stringRes, Button... buttons) {
    }
}
