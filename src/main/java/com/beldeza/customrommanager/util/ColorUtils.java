/*
 * Color helpers built on android.graphics.Color: darkening in HSV space, lightening by mixing with
 * white, random vibrant or pastel colors, and tests based on a weighted brightness formula.
 */
package com.beldeza.customrommanager.util;

import android.graphics.Color;
import android.os.Build;

public class ColorUtils {
    public static final double shadeFactor = (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) ? 0.8 : 0.88;

    public static int darken(int colorToDarken) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorToDarken, hsv);
        // Only the HSV value is scaled, so hue and saturation stay the same. A value of 1.0
        // becomes 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    private static double luminance(int color) {
        // The weights 0.299, 0.587 and 0.114 are applied and the result is inverted, so white
        // gives 0.0 and black gives 1.0. Larger means darker.
        return 1 - (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255;
    }

    public static int lighten(int colorToLighten) {
        return mixWithWhite(colorToLighten, 0.80f);
    }

    /**
     * Each channel is scaled to 0..1 and moved that fraction of the way to 1. With 0.8, a channel
     * of 0 becomes 204 and 255 stays 255. Alpha is kept unchanged.
     */
    public static int mixWithWhite(int colorToLighten, float fraction) {
        float r = Color.red(colorToLighten);
        float g = Color.green(colorToLighten);
        float b = Color.blue(colorToLighten);

        // Move each channel towards white by fraction
        r = (r * (1 - fraction) / 255 + fraction);
        g = (g * (1 - fraction) / 255 + fraction);
        b = (b * (1 - fraction) / 255 + fraction);

        return Color.argb(Color.alpha(colorToLighten), (int) (r * 255.0f), (int) (g * 255.0f), (int) (b * 255.0f));
    }
    public static int randomVibrantColor() {
        int[] vibrant = {0, 0, 0};
        // One random channel gets at least 128, so it is never 0, and the loop fills only the
        // other two.
        vibrant[(int) (Math.random() * 3)] =  (int) (128 * Math.random()) + 128; // between 128 and 255
        for (int i = 0; i < 3; i++) {
            if (vibrant[i] == 0) {
                vibrant[i] = (int) (96 * Math.random()) + 32; // between 32 and 128
            }
        }
        return Color.rgb(vibrant[0], vibrant[1], vibrant[2]);
    }

    public static int randomPastelColor() {
        int[] pastel = {0, 0, 0};
        pastel[(int) (Math.random() * 3)] =  (int) (128 * Math.random()) + 128; // between 128 and 255
        for (int i = 0; i < 3; i++) {
            if (pastel[i] == 0) {
                pastel[i] = (int) (128 * Math.random()) + 96; // between 96 and 224
            }
        }
        return Color.rgb(pastel[0], pastel[1], pastel[2]);
    }

    /**
     * True when luminance() is at or below the threshold, which by its definition means brighter
     * colors. E.g. white (0.0) passes any threshold.
     */
    public static boolean isBrighterThan(int color, double threshold) {
        return luminance(color) <= threshold;
    }

    /**
     * The mirror of isBrighterThan: black, at 1.0, passes any threshold up to 1.
     */
    public static boolean isDarkerThan(int color, double threshold) {
        return luminance(color) >= threshold;
    }
}
