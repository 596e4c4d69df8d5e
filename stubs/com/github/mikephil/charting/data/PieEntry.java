/* Stand-in for MPAndroidChart, which no registry serves: a pie chart that draws its slices from its data's values and colours. */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value, String label) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
