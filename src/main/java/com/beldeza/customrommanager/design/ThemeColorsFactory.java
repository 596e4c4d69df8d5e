/*
 * Builds a DialogStyle from the ThemeManager singleton's current card color, accent color and
 * default circle drawable. The drawable is resolved against the given context's theme.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.beldeza.widgets.ktx.dialogs.properties.DialogStyle;

public class ThemeColorsFactory {
    public static DialogStyle buildColorScheme(Context context) {
        return new DialogStyle(
                ThemeManager.getInstance().getCardColor(context),
                ThemeManager.getInstance().getAccentColor(context),
                ResourcesCompat.getDrawable(context.getResources(), ThemeManager.getInstance().getDefaultCircleDrawable(), context.getTheme())
        );
    }
}
