/*
 * Keeps one tour page as three resource ids, which FeatureTourBuilder in the same package reads
 * directly.
 */
package com.beldeza.customrommanager.ui.tour;

/**
 * One page of a feature tour: its title, its text and its picture (a raw resource).
 */
public class FeatureTourItem {
    final int title;
    final int description;
    final int picture;

    public FeatureTourItem(int title, int description, int picture) {
        this.title = title;
        this.description = description;
        this.picture = picture;
    }
}
