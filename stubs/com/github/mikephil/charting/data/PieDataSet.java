/* Stand-in for MPAndroidChart, which no registry serves: a pie chart that draws its slices from its data's values and colours. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Ignored: slice values are never drawn, unlike MPAndroidChart's default.
     */
    public void setDrawValues(boolean drawValues) {
    }
}
