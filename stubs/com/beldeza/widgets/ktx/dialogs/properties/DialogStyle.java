/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.dialogs.properties;

import android.graphics.drawable.Drawable;

/**
 * The colours of a dialog: its card background, its accent (titles, icons) and the icon circle.
 */
public class DialogStyle {
    final int cardColor;
    final int accentColor;
    final Drawable circle;

    public DialogStyle(int cardColor, int accentColor, Drawable circle) {
        this.cardColor = cardColor;
        this.accentColor = accentColor;
        this.circle = circle;
    }

    public int getCardColor() {
        return cardColor;
    }

}
