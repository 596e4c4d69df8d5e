/* Stand-in for MPAndroidChart, which no registry serves: a pie chart that draws its slices from its data's values and colours. */
package com.github.mikephil.charting.components;

public class Description {
    public void setText(String text) {
    }
}
