/*
 * Converts dp to pixels using the system display density. At 480 dpi, 10 dp gives 30 px.
 */
package com.beldeza.customrommanager.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static float dpToPx(float dp) {
        return dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
