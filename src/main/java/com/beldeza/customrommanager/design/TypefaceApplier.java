/*
 * Sets the custom_font resource as the typeface of each given view that is a CheckBox or a
 * SwitchCompat. Other view types are skipped.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.beldeza.customrommanager.free.R;

public class TypefaceApplier {
    // Simply apply a custom font to supplied views
    public static void applyCustomFont(Context context, View... views) {
        // The try covers the whole loop, so an exception while loading or setting the font is
        // swallowed and the views after it are left unchanged.
        try {
            for (View view : views) {
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setTypeface(ResourcesCompat.getFont(context, R.font.custom_font));
                } else if (view instanceof SwitchCompat) {
                    ((SwitchCompat) view).setTypeface(ResourcesCompat.getFont(context, R.font.custom_font));
                }
            }
        } catch (Exception e) {
            // Ignore the exception
        }
    }
}
